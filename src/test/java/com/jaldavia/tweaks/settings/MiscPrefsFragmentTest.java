/*
 * Tests the Misc screen opened from the drawer on a freshly started app. Each test taps an entry
 * and checks its effect: a property, sound or lockscreen files renamed on disk, a Settings.System
 * value, the commands logged by DeviceStandIn, or the reboot prompt. Root settings and the stored
 * Android version are written before open(), because the screen reads them when it is built.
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
import static android.os.Looper.getMainLooper;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Misc screen, opened from the drawer on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiscPrefsFragmentTest {
    /**
     * Directory of the boot sound files and the lockscreen package's path before its extension;
     * the tests add "mp3", "apk" or "bak".
     */
    private static final String SOUNDS = "/system/customize/resource/";
    private static final String LOCKSCREEN = "/system/priv-app/HtcLockScreen/HtcLockScreen.";
    private TweaksMain main;

    @Before
    public void start() throws InterruptedException {
        main = PowerFragmentTest.startApp();
    }

    @Test
    public void adbMtpSwitchInvertsTheUsbMode() {
        PreferenceFragment screen = open(main, R.id.nav_misc);
        // Checked at first; turning it off sets tweaks.sys.usb.config to "adb", so the switch
        // shows the inverse of that mode.
        assertTrue(((SwitchPreference) screen.findPreference("tweaks_adbmtp")).isChecked());
        click(screen, "tweaks_adbmtp");
        assertEquals("adb", DeviceStandIn.property("tweaks.sys.usb.config"));
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void bootSoundSwapsTheSoundFilesBothWays() {
        PreferenceFragment screen = open(main, R.id.nav_misc);
        // Disabling keeps the sound as backup.mp3 and removes the _Empty file.
        click(screen, "toggle_bootsound");
        assertEquals("Boot Audio Disabled", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(SOUNDS + "backup.mp3").exists());
        assertFalse(new File(SOUNDS + "HTC_Sense5_Boot_Empty.mp3").exists());
        // The state is read back from the files when the screen opens again.
        screen = open(main, R.id.nav_misc);
        assertFalse(((SwitchPreference) screen.findPreference("toggle_bootsound")).isChecked());
        // Enabling reverses the swap: backup.mp3 is gone, and the _Empty file and the normal boot
        // sound both exist.
        click(screen, "toggle_bootsound");
        assertEquals("Boot Audio Enabled", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(SOUNDS + "backup.mp3").exists());
        assertTrue(new File(SOUNDS + "HTC_Sense5_Boot_Empty.mp3").exists());
        assertTrue(new File(SOUNDS + "HTC_Sense5_Boot.mp3").exists());
    }

    @Test
    public void installLocationIsStoredAndSetWithPm() throws Exception {
        PreferenceFragment screen = open(main, R.id.nav_misc);
        click(screen, "tweaks_install_location");
        // Picking item index 2 stores 2 and runs pm with that value; the main looper is idled so
        // the choice is handled before the checks.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, Settings.System.getInt(main.getContentResolver(), "tweaks_install_location", 0));
        String log = DeviceStandIn.log();
        // The value may be written with or without quotes, and (?s) lets the match span the other
        // logged lines.
        assertTrue(log, log.matches("(?s).*pm set-install-location '?2'?\n.*"));
    }

    @Test
    public void lockscreenSwitchRenamesTheHtcLockscreen() {
        click(open(main, R.id.nav_misc), "toggle_lockscreen");
        assertEquals("AOSP Lockscreen Enabled", ShadowToast.getTextOfLatestToast());
        // The lockscreen apk is renamed to .bak, so only the .bak file remains.
        assertTrue(new File(LOCKSCREEN + "bak").exists());
        assertFalse(new File(LOCKSCREEN + "apk").exists());
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void settingSwitchesWriteTheirValues() {
        PreferenceFragment screen = open(main, R.id.nav_misc);
        ContentResolver resolver = main.getContentResolver();
        // These keys are unset, so the 0 default stands for off and one tap stores 1.
        for (String key : new String[]{"tweaks_lock_power", "tweaks_qs_lock", "tweaks_always_allow_fp", "tweaks_force_jpeg_100"}) {
            click(screen, key);
            assertEquals(key, 1, Settings.System.getInt(resolver, key, 0));
        }
        // Album art is on when never written, so the first tap turns it off.
        click(screen, "tweaks_album_art");
        assertEquals(0, Settings.System.getInt(resolver, "tweaks_album_art", 1));

        // The gallery entry is only offered with a stored version of 23, so a screen reopened
        // after that is used.
        settings(main).edit().putInt("androidVersion", 23).commit();
        click(open(main, R.id.nav_misc), "tweaks_force_htc_gallery");
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_force_htc_gallery", 0));
    }

    @Test
    public void rootHideAndVersionRemoveTheirEntries() {
        // With both flags, root_category is still shown with install location disabled, while the
        // root-only entries and the gallery entry are removed.
        settings(main).edit().putBoolean("ROOTACCESS", false).putBoolean("ROOTHIDE", true).commit();
        PreferenceFragment screen = open(main, R.id.nav_misc);
        assertNotNull(screen.findPreference("root_category"));
        assertFalse(screen.findPreference("tweaks_install_location").isEnabled());
        for (String key : new String[]{"tweaks_adbmtp", "toggle_bootsound", "toggle_lockscreen", "tweaks_force_htc_gallery"}) {
            assertNull(key, screen.findPreference(key));
        }
    }
}
