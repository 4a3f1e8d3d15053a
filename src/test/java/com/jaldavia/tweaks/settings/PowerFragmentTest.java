/*
 * Holds the shared steps that the settings screen tests use, and tests the power screen with them.
 * startApp brings the app up the way the launcher does, and settings returns the TweaksSettings
 * store that a screen reads when it is built. open selects a drawer entry and returns the fragment
 * in the container, and click taps an entry and lets posted work run. assertFlips and
 * rebootPrompted check the results. Tests that change Build.VERSION.SDK_INT rely on the @After
 * method to put back the value captured when the test instance was made.
 */
package com.jaldavia.tweaks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.widget.SeekBar;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;
import com.jaldavia.tweaks.TweaksSplash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Power screen, opened from the drawer on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PowerFragmentTest {
    /**
     * Read when the test instance is built, before any test has changed SDK_INT, so restoreSdk
     * puts back the runner's own value.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private TweaksMain main;

    /** Starts the app as the launcher does: TweaksSplash, its StartupThread, then TweaksMain. */
    static TweaksMain startApp() throws InterruptedException {
        DeviceStandIn.reset();
        TweaksSplash splash = Robolectric.buildActivity(TweaksSplash.class).setup().get();
        // Waits up to 600 passes of 50 ms, about 30 seconds, for the splash to finish. Each pass
        // idles the main looper so that work StartupThread posts back to it can run.
        for (int i = 0; i < 600 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // If the loop ran out, the splash never finished, and the test stops here instead of
        // building TweaksMain with no intent.
        assertTrue("the splash opened the main screen", splash.isFinishing());
        // TweaksMain is built from the exact intent the splash started, so any extras that intent
        // carried reach the activity.
        return Robolectric.buildActivity(TweaksMain.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The stored state the screens read (set by StartupThread; a test changes it before opening a screen). */
    static SharedPreferences settings(Context context) {
        // This is the same store name that UiScreenTest.phone writes. A screen opened later sees
        // whatever was committed here before open was called.
        return context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
    }

    /** Opens a drawer entry as the drawer does and returns the screen shown in the container. */
    @SuppressWarnings("unchecked")
    static <T extends PreferenceFragment> T open(TweaksMain main, int navId) {
        // onNavigationItemSelected is called directly with the menu item, so the drawer itself is
        // never opened.
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        // Idling lets the fragment transaction run, so the container holds the new screen when it
        // is looked up.
        shadowOf(getMainLooper()).idle();
        // The cast is unchecked. Asking for the wrong fragment type fails with a
        // ClassCastException where the caller assigns the result, not here.
        return (T) main.getFragmentManager().findFragmentById(R.id.container);
    }

    /** A tap on the entry, as its list row does it. */
    static void click(PreferenceFragment screen, String key) {
        // findPreference returns null for an entry the screen removed, so tapping a hidden key
        // throws a NullPointerException.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        // Idling runs the toasts, notifications and other work the tap posted before the caller
        // checks them.
        shadowOf(getMainLooper()).idle();
    }

    static boolean rebootPrompted(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks notification id 3, the same value that UiScreenTest names REBOOT_PROMPT.
        return shadowOf(manager).getNotification(3) != null;
    }

    @Before
    public void start() throws InterruptedException {
        main = startApp();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** The ambient entries show only below Android 8 (as on the phones this screen was made for). */
    private PreferenceFragment openNougat(int storedVersion) {
        // Set by reflection because SDK_INT is final. restoreSdk undoes the change after each
        // test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        // ROOTACCESS is set too, so the root-only groups are enabled rather than greyed or
        // removed, as rootAndVersionGateTheCategories shows they otherwise are.
        settings(main).edit().putInt("androidVersion", storedVersion).putBoolean("ROOTACCESS", true).commit();
        return open(main, R.id.nav_power);
    }

    /** Taps a switch and checks that it turned its property from 1 to 0 or from anything else to 1. */
    static void assertFlips(PreferenceFragment screen, String key, String property) {
        // A missing property counts as not "1", so a switch on an unset property is expected to
        // write "1". A property that was "1" before the tap must become "0".
        String before = DeviceStandIn.property(property);
        click(screen, key);
        assertEquals(key, "1".equals(before) ? "0" : "1", DeviceStandIn.property(property));
    }

    @Test
    public void switchesInvertTheirPropertiesAndPromptReboot() {
        PreferenceFragment screen = openNougat(25);
        assertFlips(screen, "tweaks_ambient", "tweaks.doze.enabled");
        assertTrue(rebootPrompted(main));
        assertFlips(screen, "tweaks_smooth_brightness", "tweaks.smooth.brightness");
        assertFlips(screen, "tweaks_ambient_sigmotion", "doze.pulse.sigmotion");
        assertFlips(screen, "tweaks_ambient_sigmotion_vibra", "doze.vibrate.sigmotion");
        // Twilight adjust is offered only for a stored version of 23.
        assertFlips(openNougat(23), "tweaks_twilight_adjust", "persist.power.usetwilightadj");
    }

    /** Drags the bar, taps + or -, then Apply. */
    private Dialog setInDialog(PreferenceFragment screen, String key, int drag, int button) {
        click(screen, key);
        // The latest dialog is the one the tap just opened. setProgress gives the starting value,
        // and the button then moves it by one step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(drag);
        dialog.findViewById(button).performClick();
        dialog.findViewById(R.id.apply).performClick();
        // Apply is expected to store the value and close the dialog. Idling runs what that posts,
        // such as the reboot notification.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void ambientDialogsStoreTheValueShownOnApply() {
        PreferenceFragment screen = openNougat(25);
        Object[][] cases = {
                {"tweaks_ambient_duration", "doze.pulse.duration.visible", 7, R.id.add1, "8000"},
                {"tweaks_ambient_brightness", "doze.pulse.brightness", 100, R.id.minus1, "99"},
                {"tweaks_ambient_delay", "doze.pulse.delay.in", 5, R.id.add1, "600"},
                {"tweaks_ambient_fadein", "doze.pulse.duration.in", 3, R.id.minus1, "200"},
                {"tweaks_ambient_fadeout", "doze.pulse.duration.out", 10, R.id.add1, "1100"},
        };
        // Each row holds the key, the property, the drag, the button and the expected text. The
        // expected text follows the value after the button: 7 then + is 8, stored as "8000"; 5
        // then + is 6, stored as "600"; 100 then − is 99, stored as "99".
        for (Object[] c : cases) {
            Dialog dialog = setInDialog(screen, (String) c[0], (Integer) c[2], (Integer) c[3]);
            assertEquals((String) c[0], c[4], DeviceStandIn.property((String) c[1]));
            // Apply must also dismiss the dialog, not only store the value.
            assertFalse(dialog.isShowing());
        }
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void hapticDialogsStoreBothDurations() throws Exception {
        PreferenceFragment screen = openNougat(25);
        // 12 then + gives 13, and 9 then − gives 8. Each dialog is expected to write its value
        // into two ACC items at once.
        setInDialog(screen, "tweaks_vibration", 12, R.id.add1);
        setInDialog(screen, "tweaks_vibration2", 9, R.id.minus1);
        String acc = DeviceStandIn.read("/system/customize/ACC/default.xml");
        assertTrue(acc, acc.contains("name=\"vibration_duration\">13</item>"));
        assertTrue(acc, acc.contains("name=\"vk_vibration_duration\">13</item>"));
        assertTrue(acc, acc.contains("name=\"vibration_duration_2\">8</item>"));
        assertTrue(acc, acc.contains("name=\"vk_vibration_duration_2\">8</item>"));

        // Reopened, each dialog starts from the duration just applied, and Apply keeps it.
        for (String key : new String[]{"tweaks_vibration", "tweaks_vibration2"}) {
            // Only Apply is tapped, with no drag or button, so the stored value must equal the
            // value the dialog opened with.
            click(screen, key);
            ShadowDialog.getLatestDialog().findViewById(R.id.apply).performClick();
        }
        acc = DeviceStandIn.read("/system/customize/ACC/default.xml");
        assertTrue(acc, acc.contains("name=\"vibration_duration\">13</item>"));
        assertTrue(acc, acc.contains("name=\"vibration_duration_2\">8</item>"));
    }

    @Test
    public void fixAodWritesTheDozeSettings() {
        PreferenceFragment screen = open(main, R.id.nav_power);
        click(screen, "tweaks_fix_aod");
        for (String key : new String[]{"doze_always_on", "doze_enabled", "doze_pulse_on_double_tap", "doze_pulse_on_pick_up"}) {
            // getInt defaults to 0, so any doze setting the tap did not write makes the test fail.
            assertEquals(key, 1, Settings.Secure.getInt(main.getContentResolver(), key, 0));
        }
    }

    @Test
    public void rootAndVersionGateTheCategories() {
        // No root on a stored version 23: ROOTHIDE removes the root groups, otherwise they are greyed.
        settings(main).edit().putBoolean("ROOTACCESS", false).putInt("androidVersion", 23).putBoolean("ROOTHIDE", true).commit();
        // The root notice group must be kept, while the root-only power and ambient groups are
        // removed.
        PreferenceFragment screen = open(main, R.id.nav_power);
        assertNull(screen.findPreference("power_category"));
        assertNull(screen.findPreference("ambient_category"));
        assertNotNull(screen.findPreference("root_category"));
        // With ROOTHIDE off, the same groups stay on the screen but are disabled.
        settings(main).edit().putBoolean("ROOTHIDE", false).commit();
        screen = open(main, R.id.nav_power);
        assertFalse(screen.findPreference("power_category").isEnabled());
        assertFalse(screen.findPreference("ambientfeat_category").isEnabled());

        // Root on Android 8+: the root notice, the ambient groups and smooth brightness go, Fix AOD stays.
        settings(main).edit().putBoolean("ROOTACCESS", true).putInt("androidVersion", sdk).commit();
        // sdk is the runner's own SDK_INT, stored here as the version. SDK_INT itself is not
        // changed in this test.
        screen = open(main, R.id.nav_power);
        assertNull(screen.findPreference("root_category"));
        assertNull(screen.findPreference("ambient_category"));
        assertNull(screen.findPreference("tweaks_smooth_brightness"));
        assertNotNull(screen.findPreference("tweaks_vibration2"));
        assertNotNull(screen.findPreference("tweaks_fix_aod"));
    }
}
