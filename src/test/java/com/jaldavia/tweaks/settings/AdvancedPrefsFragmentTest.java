/*
 * Checks the Advanced screen's root actions: remounting /system, wiping the caches, running
 * fstrim, and disabling or hiding entries without root. Each test starts the app with
 * PowerFragmentTest.startApp() and opens the screen through the drawer. The mount table, the cache
 * folders and the command log live in DeviceStandIn, so the assertions read them back after each
 * click.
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

import android.preference.PreferenceFragment;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Advanced screen, opened from the drawer on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedPrefsFragmentTest {
    private TweaksMain main;

    @Before
    public void start() throws InterruptedException {
        main = PowerFragmentTest.startApp();
    }

    /** The stand-in's mount table. */
    private static String mounts() throws IOException {
        // Read anew on every call, so each assertion sees the table after the latest click. It is
        // also passed as the failure message.
        return DeviceStandIn.read(System.getProperty("device.root") + "/mounts");
    }

    @Test
    public void remountsSystemReadWriteAndBack() throws IOException {
        PreferenceFragment screen = open(main, R.id.nav_advanced);
        click(screen, "pref_sysrw");
        // The leading space and trailing comma make the match cover the whole mount point and the
        // first option only.
        assertTrue(mounts(), mounts().contains(" /system ext4 rw,"));
        assertEquals(main.getString(R.string.toast_sysrw), ShadowToast.getTextOfLatestToast());
        click(screen, "pref_sysro");
        assertTrue(mounts(), mounts().contains(" /system ext4 ro,"));
        assertEquals(main.getString(R.string.toast_sysro), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wipesCacheAndDalvikCache() {
        // Both folders start non-empty, so the later zero counts prove that each wipe ran.
        assertTrue(new File("/cache").list().length > 0);
        assertTrue(new File("/data/dalvik-cache").list().length > 0);
        PreferenceFragment screen = open(main, R.id.nav_advanced);
        click(screen, "pref_cache");
        assertEquals(0, new File("/cache").list().length);
        assertEquals(main.getString(R.string.toast_cache), ShadowToast.getTextOfLatestToast());
        assertTrue(rebootPrompted(main));
        click(screen, "pref_dalvik");
        assertEquals(0, new File("/data/dalvik-cache").list().length);
        assertEquals(main.getString(R.string.toast_cache_dalvik), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimShowsItsLogAndLeavesSystemReadOnly() throws Exception {
        PreferenceFragment screen = open(main, R.id.nav_advanced);
        click(screen, "pref_trimm");
        // The AsyncTask runs on a background thread; its result reaches the main looper.
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Each of the three partitions reports its own line, and trim() drops a trailing newline.
        assertEquals("/data: 1073741824 bytes trimmed\n/cache: 1073741824 bytes trimmed\n"
                + "/system: 1073741824 bytes trimmed", ShadowToast.getTextOfLatestToast().trim());
        String log = DeviceStandIn.log();
        assertTrue(log, log.contains("fstrim -v /system"));
        // /system is trimmed, yet it ends up mounted read-only afterwards.
        assertTrue(mounts(), mounts().contains(" /system ext4 ro,"));
    }

    @Test
    public void withoutRootTheEntriesAreDisabledOrHidden() {
        // Without root the entries stay visible, but they are disabled and carry the not_rooted
        // summary.
        settings(main).edit().putBoolean("ROOTACCESS", false).commit();
        PreferenceFragment screen = open(main, R.id.nav_advanced);
        assertFalse(screen.findPreference("pref_cache").isEnabled());
        assertEquals(main.getString(R.string.not_rooted), screen.findPreference("pref_sysrw").getSummary());
        assertNotNull(screen.findPreference("root_category"));
        // ROOTHIDE removes the mount category and the dalvik entry altogether. The screen is
        // reopened because it reads the flags when built.
        settings(main).edit().putBoolean("ROOTHIDE", true).commit();
        screen = open(main, R.id.nav_advanced);
        assertNull(screen.findPreference("mount_category"));
        assertNull(screen.findPreference("pref_dalvik"));
    }
}
