/*
 * Runs the ROM update check against a local UpdateServer that serves a fixed listing of
 * board-and-build lines. It checks what the check stores in Latest_ROM and Latest_ROM_INT and
 * whether the ROM update prompt is posted. Two paths are covered: the daily alarm's job service
 * RestartIntentUpdateService (or, below Android 8, the UpdateCheck service the alarm starts), and
 * UpdateCheck run directly. Setup marks the user premium and on this ROM and points updateUrl at
 * the server. tearDown stops the server and restores SDK_INT.
 */
package com.jaldavia.tweaks.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.jaldavia.tweaks.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import updateserver.UpdateServer;

/**
 * The daily ROM update check against the update-server stand-in, on the device stand-in
 * (ro.product.board msm8996, ro.product.version SampleRom_3.1.2, ro.aa.project PME_UHL_O80).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    static final int ROM_UPDATE = 4;
    private final int sdk = Build.VERSION.SDK_INT;
    Application app;
    SharedPreferences settings;
    UpdateServer server;

    @Before
    public void setUp() throws Exception {
        DeviceStandIn.reset();
        BootReplayTest.clearWorkEnqueuers();
        app = RuntimeEnvironment.getApplication();
        // Two msm8996 builds, an svn line and a build for another board. The check keeps 3.2.0
        // below, so the msm8998 line is never taken.
        server = new UpdateServer("msm8996 SampleRom_3.0.0\nsvnmsm8996 r4123\nmsm8996 SampleRom_3.2.0\nmsm8998 SampleRom_4.0.0\n");
        // As after a purchase and a start on this ROM (StartupThread's flag), with the server set.
        settings = app.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        settings.edit().putBoolean("PREMIUM", true).putBoolean("isJaldaVia", true)
                .putString("updateUrl", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    boolean romUpdatePosted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(ROM_UPDATE) != null;
    }

    @Test
    public void dailyAlarmFetchesTheLatestBuildForThisBoardAndPostsTheUpdate() throws Exception {
        new MyAlarmReceiver().onReceive(app, new Intent());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // get(0) fails if the alarm queued nothing; the receiver only queues the job and does no
        // fetching itself.
        assertEquals(RestartIntentUpdateService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        // The check compares with the build it has just fetched.
        Robolectric.buildService(RestartIntentUpdateService.class).create().get().onHandleWork(new Intent());
        // The stored value keeps the space after the board name: the line without "msm8996". 3.2.0
        // is the newer of the two msm8996 builds.
        assertEquals(" SampleRom_3.2.0", settings.getString("Latest_ROM", null));
        // 320 is the digits of 3.2.0 joined; the prompt below is posted against the phone's
        // SampleRom_3.1.2.
        assertEquals(320, settings.getInt("Latest_ROM_INT", 0));
        assertTrue(romUpdatePosted());
    }

    @Test
    public void belowAndroid8TheDailyAlarmStartsUpdateCheck() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        new MyAlarmReceiver().onReceive(app, new Intent());
        // Below API 26 the alarm starts the plain service instead of queueing a job.
        assertEquals(UpdateCheck.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void mainScreenCheckReadsTheRomFlagAndKeepsTheSvnLineWhenSvnIsOn() throws Exception {
        settings.edit().putBoolean("svnCheck", true).commit();
        Robolectric.buildService(UpdateCheck.class).create().get().onHandleIntent(new Intent());
        // With svnCheck on, the svnmsm8996 line is the one taken, leaving " r4123" and its number
        // 4123.
        assertEquals(" r4123", settings.getString("Latest_ROM", null));
        assertEquals(4123, settings.getInt("Latest_ROM_INT", 0));
    }

    @Test
    public void noFetchForFreeUsersNorOnNoteOrHimaProjects() throws Exception {
        settings.edit().putBoolean("PREMIUM", false).commit();
        // Free user: the job path fetches nothing.
        Robolectric.buildService(RestartIntentUpdateService.class).create().get().onHandleWork(new Intent());
        settings.edit().putBoolean("PREMIUM", true).commit();
        // Changes the phone's property after reset, so both paths below see a HIMA project.
        DeviceStandIn.setProperty("ro.aa.project", "HIMA_UHL");
        Robolectric.buildService(UpdateCheck.class).create().get().onHandleIntent(new Intent());
        Robolectric.buildService(RestartIntentUpdateService.class).create().get().onHandleWork(new Intent());
        // None of the three runs stored a build.
        assertNull(settings.getString("Latest_ROM", null));
    }

    @Test
    public void aRomVersionWithTooFewDigitsSkipsTheComparisonInsteadOfCrashing() throws Exception {
        // Only one version digit, against the 320 already stored below; neither path may post the
        // prompt.
        DeviceStandIn.setProperty("ro.product.version", "SampleRom_3");
        settings.edit().putInt("Latest_ROM_INT", 320).commit();
        Robolectric.buildService(UpdateCheck.class).create().get().onHandleIntent(new Intent());
        Robolectric.buildService(RestartIntentUpdateService.class).create().get().onHandleWork(new Intent());
        assertFalse(romUpdatePosted());
    }
}
