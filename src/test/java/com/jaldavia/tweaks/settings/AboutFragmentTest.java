/*
 * Exercises the About screen on a started app, opening it through the drawer with
 * PowerFragmentTest's helpers. It checks the ROM, root and BusyBox summaries, the ROM update
 * check, the system-app install, the purchase entry and the outside links. Start-up has already
 * launched one UpdateCheck service, so the @Before clears the started-service list and
 * updateCheckStarted() sees only services that a click started. The screen reads preferences when
 * open() builds it, so tests reopen it after changing settings(main).
 */
package com.jaldavia.tweaks.settings;

import static com.jaldavia.tweaks.settings.PowerFragmentTest.click;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.open;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.rebootPrompted;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.UpdateCheck;
import com.jaldavia.tweaks.TweaksMain;
import com.jaldavia.tweaks.Utilities.InAppBilling.BillingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** About screen, opened from the drawer on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private TweaksMain main;
    private ShadowApplication app;

    @Before
    public void start() throws InterruptedException {
        main = PowerFragmentTest.startApp();
        app = shadowOf(main.getApplication());
        // The main screen's own update check at start; the tests look at the ones their clicks start.
        app.clearStartedServices();
    }

    private boolean updateCheckStarted() {
        // Takes the next started service off the list, so each call looks at a newer start. It
        // returns false when nothing was started.
        Intent service = app.getNextStartedService();
        return service != null && service.getComponent().getClassName().equals(UpdateCheck.class.getName());
    }

    @Test
    public void showsThePhoneAndChecksForUpdates() throws Exception {
        PreferenceFragment screen = open(main, R.id.nav_about);
        // "SampleRom_3.1.2" is the default product version. Its three numbers give the 312 used in
        // comparisons.
        assertEquals("SampleRom_3.1.2", screen.findPreference("rom_Version").getSummary());
        assertEquals(main.getString(R.string.rooted), screen.findPreference("root_status").getSummary().toString());
        assertEquals("BusyBox v1.29.2-Stericson (2018-07-28 18:43:04 EDT) multi-call binary.",
                screen.findPreference("busybox_installed").getSummary().toString());
        // With no newer build stored, the click starts UpdateCheck and toasts that 312 is the
        // latest.
        click(screen, "rom_Version");
        assertTrue(updateCheckStarted());
        assertEquals("You are running SampleRom_3.1.2 (312) , this is the latest build.", ShadowToast.getTextOfLatestToast());
        // A newer build stored by an earlier check gives the update notification.
        settings(main).edit().putInt("Latest_ROM_INT", 313).commit();
        click(screen, "rom_Version");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since 313 > 312, the same click now posts the notification with id 4.
        assertNotNull(shadowOf(manager).getNotification(4));
    }

    @Test
    public void versionWithTooFewDigitsIsNotCompared() throws Exception {
        // With only two numbers there is no value to compare, so the update service still starts
        // but no toast is shown.
        DeviceStandIn.setProperty("ro.product.version", "SampleRom_3.1");
        PreferenceFragment screen = open(main, R.id.nav_about);
        click(screen, "rom_Version");
        assertTrue(updateCheckStarted());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busyboxWithoutVersionLineShowsNotInstalled() throws Exception {
        // A banner without a version line makes the summary fall back to "Not Installed" in red.
        DeviceStandIn.write(System.getProperty("device.root") + "/busybox-banner", "BusyBox multi-call binary.\n");
        CharSequence summary = open(main, R.id.nav_about).findPreference("busybox_installed").getSummary();
        assertEquals("Not Installed", summary.toString());
        ForegroundColorSpan colour = ((Spanned) summary).getSpans(0, summary.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, colour.getForegroundColor());
    }

    @Test
    public void installsAsSystemAppOnlyWithPremium() throws Exception {
        PreferenceFragment screen = open(main, R.id.nav_about);
        Preference sysapp = screen.findPreference("sysapp");
        // Without premium the entry is disabled, and its summary says why.
        assertFalse(sysapp.isEnabled());
        assertEquals(main.getString(R.string.premium_only), sysapp.getSummary());
        // As the store's purchase answer leaves it.
        settings(main).edit().putBoolean("tweaksPremium2", true).putBoolean("PREMIUM", true).commit();
        // The screen is reopened because it reads the premium flags only while it is being built.
        screen = open(main, R.id.nav_about);
        assertTrue(screen.findPreference("sysapp").isEnabled());
        click(screen, "sysapp");
        // The app name with spaces removed names both the folder and the APK file.
        String name = main.getString(R.string.app_name).replace(" ", "");
        File apk = new File("/system/priv-app/" + name + "/" + name + ".apk");
        assertTrue(apk.exists());
        // Matching the running package's length shows that the whole APK was copied.
        assertEquals(new File(main.getPackageResourcePath()).length(), apk.length());
        assertTrue(rebootPrompted(main));
        // /system is remounted read-only as the last shell command.
        assertTrue(DeviceStandIn.log().endsWith("mount -o ro,remount /system\n"));
    }

    @Test
    public void buyPremiumOpensTheStore() {
        click(open(main, R.id.nav_about), "buy_premium");
        Intent started = app.getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPages() {
        PreferenceFragment screen = open(main, R.id.nav_about);
        String[][] links = {
                {"developer_web", "http://www.rom-developer.example"},
                {"xda_link", "http://forum.rom-developer.example/htc-10"},
                {"twitter_developer", "https://twitter.example/RomDeveloper"},
                {"fb_developer", "https://facebook.example/pages/RomDeveloper"},
        };
        for (String[] link : links) {
            // Each key is also passed as the assertion message so that a failure names the link.
            click(screen, link[0]);
            Intent started = app.getNextStartedActivity();
            assertEquals(link[0], Intent.ACTION_VIEW, started.getAction());
            assertEquals(link[0], link[1], started.getDataString());
        }
        // The donate link is only on the developer's own ROM.
        assertNull(screen.findPreference("thank_developer"));
    }
}
