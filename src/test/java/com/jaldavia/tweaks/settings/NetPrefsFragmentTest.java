/*
 * Drives the network screen of a started app through the helpers in PowerFragmentTest. Each test
 * first changes the stored TweaksSettings or the package manager, then opens the screen from the
 * drawer with open, taps entries with click, and reads back what the taps changed. The results are
 * checked in the content resolver's System and Global settings, in toasts, and in the command log
 * and files kept by DeviceStandIn. Properties are checked through assertFlips, and the reboot
 * notification through rebootPrompted. Every change to the stored version or root flags is
 * committed before open is called, because the screen reads them when it is built.
 */
package com.jaldavia.tweaks.settings;

import static com.jaldavia.tweaks.settings.PowerFragmentTest.assertFlips;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.click;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.open;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.rebootPrompted;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Network screen, opened from the drawer on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetPrefsFragmentTest {
    /**
     * Rebuilt by start before every test through startApp, which also calls DeviceStandIn.reset
     * before the splash runs.
     */
    private TweaksMain main;

    @Before
    public void start() throws InterruptedException {
        main = PowerFragmentTest.startApp();
    }

    /**
     * Registers a package with Robolectric's shadow package manager. The ApplicationInfo carries
     * the same name, so a lookup that reads either field sees a complete entry.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    @Test
    public void settingSwitchesWriteTheirValues() {
        install("com.google.android.apps.messaging");
        // A stored version of 23 keeps the call recording switches.
        settings(main).edit().putInt("androidVersion", 23).commit();
        // The screen is opened only after the stored version is committed, since open builds a new
        // fragment each time.
        PreferenceFragment screen = open(main, R.id.nav_net);
        ContentResolver resolver = main.getContentResolver();
        for (String key : new String[]{"tweaks_auto_rec_income", "tweaks_auto_rec_outgo", "tweaks_sms_to_mms",
                "tweaks_lte_mixedmode", "tweaks_hide_photo_mask"}) {
            click(screen, key);
            // getInt with a default of 0 makes a key that the click never wrote fail instead of
            // throw. The key is the assertion message, so a failing entry names itself.
            assertEquals(key, 1, Settings.System.getInt(resolver, key, 0));
        }
        click(screen, "multi_sim_sms");
        // This switch writes the Global table, not System, so it is checked apart from the loop.
        assertEquals(1, Settings.Global.getInt(resolver, "multi_sim_sms", 0));

        // With the version changed to 26 the screen is opened again. The entry
        // tweaks_squared_caller_phone is expected to write the setting tweaks.squared.caller, a
        // name that differs from its key.
        settings(main).edit().putInt("androidVersion", 26).commit();
        click(open(main, R.id.nav_net), "tweaks_squared_caller_phone");
        assertEquals(1, Settings.System.getInt(resolver, "tweaks.squared.caller", 0));
    }

    @Test
    public void dialerAndContactsSwitchesRunPm() throws Exception {
        install("com.android.incallui");
        install("com.htc.contacts");
        PreferenceFragment screen = open(main, R.id.nav_net);
        // Both packages are installed first. Each tap is expected to show a toast and to run a pm
        // command that DeviceStandIn logs.
        click(screen, "tweaks_disable_phone");
        assertEquals("HTC Dialer disabled", ShadowToast.getTextOfLatestToast());
        click(screen, "tweaks_disable_contacts");
        assertEquals("HTC Contacts disabled", ShadowToast.getTextOfLatestToast());
        // A second tap on the same entry turns it back, so the log must hold both a pm disable and
        // a pm enable line for the contacts package.
        click(screen, "tweaks_disable_contacts");
        assertEquals("HTC Contacts enabled", ShadowToast.getTextOfLatestToast());
        String log = DeviceStandIn.log();
        assertTrue(log, log.contains("pm disable com.android.incallui"));
        assertTrue(log, log.contains("pm disable com.htc.contacts"));
        assertTrue(log, log.contains("pm enable com.htc.contacts"));
    }

    @Test
    public void squaredCallerAndFastDormancyInvertTheirProperties() {
        settings(main).edit().putInt("androidVersion", 23).commit();
        PreferenceFragment screen = open(main, R.id.nav_net);
        // On this stored version the entry tweaks_squared_caller flips a system property, whereas
        // tweaks_squared_caller_phone in the first test writes a System setting.
        assertFlips(screen, "tweaks_squared_caller", "example.squared.caller");
        assertFlips(screen, "fast_dormancy", "ro.ril.fast.dormancy.rule");
        // These property changes are expected to post the notification with id 3, which
        // rebootPrompted checks.
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void lteAndVolteIconsChangeTheCustomization() throws Exception {
        PreferenceFragment screen = open(main, R.id.nav_net);
        // These two entries change items in the ACC default.xml file rather than settings. After
        // both taps, the file text must hold each item set to true.
        click(screen, "4g_for_lte");
        click(screen, "showVolteStatusBarIcon");
        String acc = DeviceStandIn.read("/system/customize/ACC/default.xml");
        assertTrue(acc, acc.contains("name=\"show_4g_for_lte\">true</item>"));
        assertTrue(acc, acc.contains("name=\"showVolteStatusBarIcon\">true</item>"));
    }

    @Test
    public void rootHideAndVersionRemoveTheirEntries() {
        settings(main).edit().putBoolean("ROOTACCESS", false).putBoolean("ROOTHIDE", true).commit();
        PreferenceFragment screen = open(main, R.id.nav_net);
        // Without root and with ROOTHIDE set, the root notice group stays. Each listed entry is
        // removed altogether, so findPreference returns null for it.
        assertNotNull(screen.findPreference("root_category"));
        for (String key : new String[]{"4g_for_lte", "showVolteStatusBarIcon", "call_cat", "tweaks_sms_wake",
                "multi_sim_sms", "tweaks_squared_caller"}) {
            assertNull(key, screen.findPreference(key));
        }
    }
}
