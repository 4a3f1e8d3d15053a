/*
 * Delivers BOOT_COMPLETED to BootComplete on a fresh phone holding four stored "40…" shell lines.
 * It checks that the replay reaches the phone's sysfs files and that the daily alarm is set. On
 * the runner's SDK the receiver only queues a job for RestartIntentService, which the test then
 * runs by hand. With SDK_INT forced to 25, the receiver does the work itself. SDK_INT is a static
 * the tests overwrite, so it is captured per test instance and restored afterwards.
 */
package com.jaldavia.tweaks.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

import com.jaldavia.tweaks.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;

/** Boot replay: BOOT_COMPLETED on Android 8+ (Robolectric runs 35) and below, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BootReplayTest {
    /**
     * Captured before any test changes it, so restoreSdk can put back the runner's own level.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    Application app;

    @Before
    public void setUp() throws Exception {
        DeviceStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        // Otherwise an enqueuer cached by an earlier test would keep that test's JobScheduler, and
        // the jobs queued here would not appear in this test's scheduler.
        clearWorkEnqueuers();
        // commit writes synchronously, so all four keys are stored before the receiver reads them.
        app.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).edit()
                .putString("40bln", "echo '0' > /sys/class/leds/indicator/bln")
                .putString("40analoggain", "echo '4 4' > /sys/kernel/sound_control/headphone_pa_gain")
                .putString("40blncharging", "echo '1' > /sys/class/leds/indicator/bln_no_charger")
                .putString("40notreplayed", "echo '1' > /sys/fpf/fpf")
                .commit();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** JobIntentService keeps each service's enqueuer (with its JobScheduler) in a static map across tests. */
    static void clearWorkEnqueuers() throws Exception {
        // Private static field of the support library's JobIntentService, reached by reflection,
        // so the name must match that class exactly.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Test
    public void bootReplaysTheStoredKernelTweaksThenQueuesTheUpdateCheckAndSetsTheDailyAlarm() throws Exception {
        new BootComplete().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null when no job has that id, so a missing boot job fails here
        // with NullPointerException.
        assertEquals(RestartIntentService.class.getName(), jobs.getPendingJob(30754).getService().getClassName());

        // Robolectric does not run scheduled jobs, so the work method is called directly on a
        // created service.
        Robolectric.buildService(RestartIntentService.class).create().get().onHandleWork(new Intent());
        assertReplayedAndDailyAlarmSet();
        // The update check is queued as its own job: the boot job it came from stays.
        assertEquals(RestartIntentUpdateService.class.getName(), jobs.getAllPendingJobs().stream()
                .filter(job -> job.getId() != 30754).findFirst().get().getService().getClassName());
        // Running the boot job's work does not remove it from the scheduler.
        assertNotNull(jobs.getPendingJob(30754));
    }

    @Test
    public void belowAndroid8BootCompleteReplaysTheStoredKernelTweaksItselfAndSetsTheDailyAlarm() throws Exception {
        // 25 is below Android 8's API level 26, so the receiver takes the pre-job path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        new BootComplete().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertReplayedAndDailyAlarmSet();
    }

    /** Only the listed "40…" keys run; the alarm wakes MyAlarmReceiver once a day. */
    void assertReplayedAndDailyAlarmSet() throws Exception {
        assertEquals("0", DeviceStandIn.read("/sys/class/leds/indicator/bln").trim());
        assertEquals("4 4", DeviceStandIn.read("/sys/kernel/sound_control/headphone_pa_gain").trim());
        assertEquals("1", DeviceStandIn.read("/sys/class/leds/indicator/bln_no_charger").trim());
        // fpf stays 0 although 40notreplayed would write 1, so a stored key alone does not mean it
        // is replayed.
        assertEquals("0", DeviceStandIn.read("/sys/fpf/fpf").trim());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day between wakeups.
        assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());
        // The alarm's PendingIntent carries the intent that names MyAlarmReceiver.
        assertEquals(MyAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
