/*
 * Builds SettingsActivity on a fresh phone, flips its switches by clicking them, and reads back
 * the TweaksSettings values they write. A premium user gets every switch working, and Back returns
 * to TweaksSplash. A free user sees the premium-only switches disabled with the premium_only
 * summary. A NOTE project drops the update entries altogether.
 */
package com.jaldavia.tweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    SharedPreferences prefs;

    @Before
    public void phone() {
        DeviceStandIn.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
    }

    /**
     * Throws ClassCastException for a non-switch and NullPointerException for an absent key;
     * performClick toggles the switch as a tap would.
     */
    static void click(PreferenceScreen screen, String key) {
        ((SwitchPreference) screen.findPreference(key)).performClick(screen);
    }

    @Test
    public void switchesWriteTheirSettingsAndBackGoesToSplash() {
        // Set before the screen is built so the premium-only switches start enabled.
        prefs.edit().putBoolean("PREMIUM", true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // RomUpdates and BackRomUpdates hold "off", so the switches start checked.
        assertTrue(((SwitchPreference) screen.findPreference("rom_updates")).isChecked());
        // Each switch is clicked exactly once, so each flips from its starting state.
        for (String key : new String[] {"rom_updates", "svn_updates", "back_rom_updates", "root_hide", "set_theme", "set_layout"}) {
            click(screen, key);
        }
        assertTrue(prefs.getBoolean("RomUpdates", false));
        assertTrue(prefs.getBoolean("svnCheck", false));
        assertTrue(prefs.getBoolean("BackRomUpdates", false));
        assertTrue(prefs.getBoolean("ROOTHIDE", false));
        // Turning on set_theme stores the light theme id, and set_layout stores 1 in
        // tweaks_viewpager.
        assertEquals(R.style.AppThemeLight, prefs.getInt("THEMEID", 0));
        assertEquals(1, prefs.getInt("tweaks_viewpager", 0));

        settings.onBackPressed();
        // Back starts the splash and finishes the settings screen.
        assertEquals(TweaksSplash.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void freeUsersGetPremiumOnlySwitchesDisabled() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (String key : new String[] {"back_rom_updates", "root_hide", "set_theme", "set_layout"}) {
            assertFalse(screen.findPreference(key).isEnabled());
            assertEquals(settings.getString(R.string.premium_only), screen.findPreference(key).getSummary());
        }
        // Clicking a disabled switch changes nothing, so tweaks_viewpager stays at 0.
        click(screen, "set_layout");
        assertEquals(0, prefs.getInt("tweaks_viewpager", 0));
    }

    @Test
    public void noteProjectsLoseTheUpdateEntries() {
        // Set before the activity is built. The update entries are removed rather than disabled,
        // while set_theme stays.
        DeviceStandIn.setProperty("ro.aa.project", "PME_NOTE");
        PreferenceScreen screen = Robolectric.buildActivity(SettingsActivity.class).setup().get().getPreferenceScreen();
        for (String key : new String[] {"updates", "rom_updates", "svn_updates", "back_rom_updates"}) {
            assertNull(screen.findPreference(key));
        }
        assertTrue(screen.findPreference("set_theme") != null);
    }
}
