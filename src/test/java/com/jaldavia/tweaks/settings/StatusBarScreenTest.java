/*
 * Tests the status bar screen, which setUp opens fresh through PowerFragmentTest.open and tests
 * open again after phone changes the stored version or board. Entries are tapped with a local
 * click. Lists and the carrier text are driven by calling their change listeners with
 * UiScreenTest.change, and colour dialogs are filled with UiScreenTest.pick. Results are read from
 * System and Global settings, DeviceStandIn properties, ACC items through UiScreenTest.acc, posted
 * notifications and the next started activity.
 */
package com.jaldavia.tweaks.settings;

import static com.jaldavia.tweaks.settings.UiScreenTest.REBOOT_PROMPT;
import static com.jaldavia.tweaks.settings.UiScreenTest.SYSTEMUI_PROMPT;
import static com.jaldavia.tweaks.settings.UiScreenTest.acc;
import static com.jaldavia.tweaks.settings.UiScreenTest.change;
import static com.jaldavia.tweaks.settings.UiScreenTest.phone;
import static com.jaldavia.tweaks.settings.UiScreenTest.pick;
import static com.jaldavia.tweaks.settings.UiScreenTest.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The status bar screen as the drawer opens it, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarScreenTest {
    TweaksMain main;
    ContentResolver resolver;
    /**
     * The screen under test. Its list and text preference fields are read directly, so tests reach
     * them without a key lookup.
     */
    StatusBarFragment bar;

    @Before
    public void setUp() throws InterruptedException {
        main = PowerFragmentTest.startApp();
        resolver = main.getContentResolver();
        bar = PowerFragmentTest.open(main, R.id.nav_statusbar);
    }

    /**
     * Captured at construction, before phone can change SDK_INT, and put back after each test.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    void click(String key) {
        // Unlike PowerFragmentTest.click, this does not idle the main looper. Only what the tap
        // does at once is seen, except in tests that idle through pick.
        bar.findPreference(key).performClick(bar.getPreferenceScreen());
    }

    @Test
    public void switchesAndInvertedAutoHideSwitchesWriteTheirSettings() throws Exception {
        click("tweaks_traffic_view");
        // getInt without a default throws SettingNotFoundException when the tap wrote nothing,
        // which is why the tests declare throws Exception.
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_traffic_view"));
        // Auto-hide switches are inverted: shown checked while unset, unchecking stores 1.
        assertTrue(((SwitchPreference) bar.findPreference("tweaks_hide_powersaver")).isChecked());
        click("tweaks_hide_powersaver");
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_hide_powersaver"));
        click("heads_up_notifications_enabled");
        // The heads-up switch writes the Global table, and its tap is expected to leave 0 there.
        assertEquals(0, Settings.Global.getInt(resolver, "heads_up_notifications_enabled"));
    }

    @Test
    public void listsStoreTheirIntegers() throws Exception {
        // Each list gets a string, the way a ListPreference hands its value over. The checks below
        // expect the integer it parses to in System settings.
        change(bar.batteryBarHeightPref, "3");
        change(bar.tilesColumnsPref, "5");
        change(bar.tilesRowsPref, "4");
        change(bar.clockPositionPref, "2");
        change(bar.ampmStylePref, "1");
        change(bar.batteryPercentPref, "2");
        assertEquals(3, Settings.System.getInt(resolver, "battery_bar_height"));
        assertEquals(5, Settings.System.getInt(resolver, "tweaks_tiles_columns"));
        assertEquals(4, Settings.System.getInt(resolver, "tweaks_tiles_rows"));
        assertEquals(2, Settings.System.getInt(resolver, "tweaks_clock_position"));
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_ampm_style"));
        assertEquals(2, Settings.System.getInt(resolver, "tweaks_battery_percent"));
        // These list changes must post the SystemUI prompt, id 2010.
        assertTrue(posted(main, SYSTEMUI_PROMPT));
    }

    @Test
    public void customCarrierLabelIsStoredAndShownOnReopen() throws Exception {
        // The edit text is filled the way a user would type it, although change passes the value
        // in directly.
        bar.carrierPref.getEditText().setText("Tweaked");
        // When the listener returns true, the test sets the text itself, as the dialog would after
        // an accepted change.
        if (change(bar.carrierPref, "Tweaked")) bar.carrierPref.setText("Tweaked");
        assertEquals("Tweaked", Settings.System.getString(resolver, "tweaks_carrier"));
        // Reopening builds a new screen, whose summary must come from the stored setting.
        bar = PowerFragmentTest.open(main, R.id.nav_statusbar);
        assertEquals("Tweaked", bar.carrierPref.getSummary());
    }

    @Test
    public void colourPickersStoreThePickedColourAndResetClearsTheClock() throws Exception {
        // The screen is opened again after phone, so it is built with the Nougat version.
        phone(main, null, Build.VERSION_CODES.N_MR1); // the clock and tile colours show on Nougat only
        bar = PowerFragmentTest.open(main, R.id.nav_statusbar);
        String[][] pickers = {{"traffic_color_pref", "tweaks_traffic_color"}, {"battery_bar_color_pref", "battery_bar_color"},
                {"tweaks_qs_color_pref", "tweaks_qs_color"}, {"tweaks_tile_color_pref", "tweaks_tile_color_on"},
                {"tweaks_tile_color_off_pref", "tweaks_tile_color_off"}, {"tweaks_clock_color_pref", "tweaks_clock_color"}};
        // Pre-incremented, so the first picker gets 0xFF102031 and each next one a value one
        // higher. toHexString gives eight lowercase digits without a hash, for example "ff102031".
        int colour = 0xFF102030;
        for (String[] picker : pickers) {
            click(picker[0]);
            pick(Integer.toHexString(++colour));
            assertEquals(picker[1], colour, Settings.System.getInt(resolver, picker[1]));
        }
        assertTrue(posted(main, SYSTEMUI_PROMPT));

        // The reset entry is expected to store 0 for the clock colour.
        click("reset_clock_color");
        assertEquals(0, Settings.System.getInt(resolver, "tweaks_clock_color"));
    }

    @Test
    public void pickerHexFieldTakesEightDigitsAfterAHashAndIgnoresPartialOrBadInput() throws Exception {
        click("traffic_color_pref");
        pick("#80445566");
        // A leading hash with eight digits is accepted. This includes an alpha byte of 0x80, which
        // makes the int literal negative.
        assertEquals(0x80445566, Settings.System.getInt(resolver, "tweaks_traffic_color"));

        // "12" is too short and "zzzzzz" is not hex. After each one, the colour from the first
        // pick must still be stored.
        for (String bad : new String[]{"12", "zzzzzz"}) {
            click("traffic_color_pref");
            pick(bad);
            assertEquals(bad, 0x80445566, Settings.System.getInt(resolver, "tweaks_traffic_color"));
        }
    }

    @Test
    public void adbPropertyLedAndNfcCustomizationFlipTheirValues() throws Exception {
        phone(main, null, Build.VERSION_CODES.M); // LED while charging is shown up to Android 6
        bar = PowerFragmentTest.open(main, R.id.nav_statusbar);
        // The adb property is expected to be "1" before the tap and "0" after it.
        assertEquals("1", DeviceStandIn.property("persist.adb.notify"));
        click("tweaks_adb_notification");
        assertEquals("0", DeviceStandIn.property("persist.adb.notify"));

        click("led_during_charge");
        assertEquals("true", acc("NMS_feature_flashlight_during_charging"));

        String nfc = acc("nfc_show_icon");
        click("nfc_show_icon");
        // The NFC item flips from whatever it held: "1" becomes "0", and anything else becomes
        // "1".
        assertEquals("1".equals(nfc) ? "0" : "1", acc("nfc_show_icon"));
        assertTrue(posted(main, REBOOT_PROMPT));
    }

    @Test
    public void tunerEntryStartsTheSystemUiTuner() {
        click("systemui_tuner");
        Intent started = shadowOf(main).getNextStartedActivity();
        // The tap must start the tuner activity with an explicit component, which is compared in
        // full.
        assertEquals(ComponentName.unflattenFromString("com.android.systemui/.tuner.TunerActivity"), started.getComponent());
    }
}
