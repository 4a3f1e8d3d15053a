/*
 * Posts each prompt through TweaksNotifications, then presses a button by handing the saved intent
 * of that action's PendingIntent to NotificationReceiver. It then opens whatever screen the
 * receiver started. Prompts are found by notification id and buttons by action index. The screens
 * work on background threads, so finishThreads joins those threads and drains the main looper
 * before the tests check the command log, PowerManager reboots or process kills. tearDown
 * interrupts any threads still running so nothing acts on the next test's freshly reset phone.
 * Setup grants root, and tests switch PREMIUM and ROOTACCESS as they need.
 */
package com.jaldavia.tweaks.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The prompts' actions (NotificationReceiver) and the restart screens they open, on the
 * device stand-in. Each action is the intent its button's PendingIntent carries; the screens' delays are real
 * sleeps on their own threads, so the tests wait for those threads.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartPromptsTest {
    /**
     * Notification ids the prompts are posted under, used both to find a prompt and to cancel it.
     */
    static final int PRISM = 1523, SYSTEMUI = 2010, REBOOT = 3, ROM_UPDATE = 4;
    /**
     * Indexes into Notification.actions, matching the order of each prompt's buttons.
     */
    static final int LATER = 0, PROCEED = 1;
    Application app;
    SharedPreferences settings;
    NotificationManager notifications;
    TweaksNotifications prompts;

    @Before
    public void setUp() {
        DeviceStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Root is on by default; the last test turns it off to reach the fallback.
        settings.edit().putBoolean("ROOTACCESS", true).commit();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prompts = new TweaksNotifications(app);
    }

    /** Presses a button of a posted prompt; returns the activity it started, or null. */
    Intent press(int id, int button) {
        // getNotification returns null for an id not posted, so pressing a dismissed prompt fails
        // with NullPointerException.
        Notification prompt = shadowOf(notifications).getNotification(id);
        // The action's saved intent is delivered straight to the receiver instead of sending the
        // PendingIntent.
        new NotificationReceiver().onReceive(app, shadowOf(prompt.actions[button].actionIntent).getSavedIntent());
        // getNextStartedActivity removes the start it returns, so each press sees only its own
        // start.
        return shadowOf(app).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the press targeted the expected screen before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs whatever the screen's lifecycle posted to the main looper, which stays queued until
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the screens' delay threads (interrupting cuts their sleep short), then runs what they posted. */
    static void finishThreads(boolean interrupt) throws InterruptedException {
        // Scans every live thread, because the test holds no reference to the screens' threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches by class name, so any thread class under those three screens whose name ends
            // in Thread is waited for.
            if (thread.getClass().getName().matches(".*Services\\.(KillPrism|KillSystemUi|Reboot).*Thread")) {
                if (interrupt) {
                    thread.interrupt();
                }
                // A 30-second cap keeps a stuck thread from hanging the build; join simply returns
                // on timeout.
                thread.join(30000);
            }
        }
        // Idling after the joins runs what the threads posted, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void romUpdateProceedOpensTheRomPageAndLaterDismisses() {
        prompts.showRomUpdateNotification(app);
        Intent page = press(ROM_UPDATE, PROCEED);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.romportal.example", page.getDataString());
        // Proceed also dismisses the prompt.
        assertNull(shadowOf(notifications).getNotification(ROM_UPDATE));

        prompts.showRomUpdateNotification(app);
        // Later starts no activity, so press returns null.
        assertNull(press(ROM_UPDATE, LATER));
        assertNull(shadowOf(notifications).getNotification(ROM_UPDATE));
    }

    @Test
    public void rebootPromptOpensRebootWhichRebootsThroughPowerManagerForPremiumAndThroughRootForFreeUsers() throws Exception {
        prompts.showRebootNotification(app);
        Intent screen = press(REBOOT, PROCEED);
        assertNull(shadowOf(notifications).getNotification(REBOOT));
        // The same intent opens two Reboot screens, one before and one after PREMIUM is set,
        // giving one free and one premium screen.
        Reboot free = open(Reboot.class, screen);
        settings.edit().putBoolean("PREMIUM", true).commit();
        Reboot premium = open(Reboot.class, screen);
        finishThreads(false);
        // Exactly one PowerManager reboot and exactly one root reboot command in the log show that
        // each path ran once.
        assertEquals(1, shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
        assertEquals("reboot", DeviceStandIn.log().trim());
        assertTrue(free.isFinishing() && premium.isFinishing());
        // Both progress dialogs are gone once the threads finish.
        assertFalse(free.progressDialog.isShowing() || premium.progressDialog.isShowing());

        prompts.showRebootNotification(app);
        assertNull(press(REBOOT, LATER));
        assertNull(shadowOf(notifications).getNotification(REBOOT));
    }

    @Test
    public void launcherAndSystemUiPromptsRestartThemThroughRootOrFallBackToTheRebootPromptWithoutRoot() throws Exception {
        settings.edit().putBoolean("PREMIUM", true).commit();
        prompts.showPrismNotification(app);
        prompts.showSystemUiNotification(app);
        // The two presses are handled in turn, and each returns only its own screen's intent
        // because started activities are consumed.
        KillPrism launcher = open(KillPrism.class, press(PRISM, PROCEED));
        KillSystemUI systemUi = open(KillSystemUI.class, press(SYSTEMUI, PROCEED));
        assertNull(shadowOf(notifications).getNotification(PRISM));
        assertNull(shadowOf(notifications).getNotification(SYSTEMUI));
        finishThreads(false);
        String log = DeviceStandIn.log();
        // The log is the message, so a failure shows what actually ran.
        assertTrue(log, log.contains("killall com.htc.launcher") && log.contains("killall com.android.systemui"));
        // A restart also kills this app's own process, as ShadowProcess records.
        assertTrue("the app restarts", ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(launcher.isFinishing() && systemUi.isFinishing());

        prompts.showPrismNotification(app);
        prompts.showSystemUiNotification(app);
        assertNull(press(PRISM, LATER));
        assertNull(press(SYSTEMUI, LATER));
        assertNull(shadowOf(notifications).getNotification(PRISM));
        assertNull(shadowOf(notifications).getNotification(SYSTEMUI));

        // Without root a Prism prompt is not posted; the reboot prompt is posted in its place.
        settings.edit().putBoolean("ROOTACCESS", false).commit();
        prompts.showPrismNotification(app);
        assertNull(shadowOf(notifications).getNotification(PRISM));
        assertNotNull(shadowOf(notifications).getNotification(REBOOT));
        // Cancelled so the next check sees a REBOOT prompt posted again, by the SystemUI call this
        // time.
        notifications.cancel(REBOOT);
        prompts.showSystemUiNotification(app);
        assertNull(shadowOf(notifications).getNotification(SYSTEMUI));
        assertNotNull(shadowOf(notifications).getNotification(REBOOT));
    }

    @Test
    public void restartScreensShowTheAnimatedBannerWhenTheAdFailsAndItsClickOpensTheStore() throws Exception {
        // Each screen is opened directly with an explicit intent, not through a prompt.
        Activity[] screens = {
                open(Reboot.class, new Intent(app, Reboot.class)),
                open(KillPrism.class, new Intent(app, KillPrism.class)),
                open(KillSystemUI.class, new Intent(app, KillSystemUI.class))};
        for (Activity screen : screens) {
            // The ad view is gone and the fallback banner is shown in its place.
            assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
            View banner = screen.findViewById(R.id.ads);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertTrue(((AnimationDrawable) banner.getBackground()).isRunning());
            // performClick runs the banner's click listener synchronously.
            banner.performClick();
            // Each click's start is consumed in turn, so every screen's own click is checked.
            Intent store = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/search?q=JaldaVia%20Tweaks", store.getDataString());
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        // Interrupts the delays instead of waiting them out, then joins, so leftover threads do
        // not reach the next test's phone.
        finishThreads(true);
    }
}
