/*
 * Tests the UI screen and holds helpers shared with the status bar tests. posted checks a
 * notification id, and acc reads one item from the ACC default.xml file kept by DeviceStandIn.
 * pick fills and confirms a colour picker dialog, change calls a preference's change listener as
 * its dialog would, and phone makes the device report another board and Android version. A test
 * calls phone before screen, because the screen chooses its entries from the board, the stored
 * version and the root flags when it is built. Prompts are checked by the ids PRISM_PROMPT,
 * REBOOT_PROMPT and SYSTEMUI_PROMPT, and @After restores SDK_INT.
 */
package com.jaldavia.tweaks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.widget.EditText;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;
import com.jaldavia.tweaks.Services.ColorPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The UI screen as the drawer opens it, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UiScreenTest {
    static final String ACC = "/system/customize/ACC/default.xml";
    /**
     * Notification ids the screens are expected to post. REBOOT_PROMPT matches the id that
     * rebootPrompted in PowerFragmentTest checks.
     */
    static final int PRISM_PROMPT = 1523, REBOOT_PROMPT = 3, SYSTEMUI_PROMPT = 2010;

    TweaksMain main;
    ContentResolver resolver;

    /** Whether the notification with this id is posted. */
    static boolean posted(Context context, int id) {
        // The shadow returns null for an id that was never posted.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id) != null;
    }

    /** The value of an ACC item of the stand-in phone, as the file holds it now. */
    static String acc(String name) throws IOException {
        // Only the first item with that name counts, and the result is null when there is none.
        // The group takes the text up to the next tag, so an item whose value is a nested element,
        // like the grid size, yields an empty string after trimming.
        Matcher m = Pattern.compile("name=\"" + name + "\">([^<]*)<").matcher(DeviceStandIn.read(ACC));
        return m.find() ? m.group(1).trim() : null;
    }

    /** Picks a colour in the latest ColorPickerDialog through its hex field and OK. */
    static void pick(String hex) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assertion stops a test whose tap opened some other kind of dialog.
        assertTrue(dialog instanceof ColorPickerDialog);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(hex);
        // button1 is the positive button. Idling runs what the OK handler posts, such as the
        // SystemUI notification.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a list or text dialog does on OK: asks the preference's change listener. */
    static boolean change(Preference preference, Object value) {
        // The listener is called directly, so the preference's own value is left unchanged. A true
        // result means the change was accepted, and callers set the value themselves when they
        // need it. There is no check for a missing listener.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    /** Makes the stand-in another phone: its board and platform (null keeps the HTC 10's), and its Android version as the splash stores it. */
    static void phone(Context context, String board, int sdk) {
        // A null board leaves both board properties as they are.
        if (board != null) {
            DeviceStandIn.setProperty("ro.product.board", board);
            DeviceStandIn.setProperty("ro.board.platform", board);
        }
        // SDK_INT and the stored version get the same number, so code that reads either one sees
        // the same phone.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).edit().putInt("androidVersion", sdk).commit();
    }

    /**
     * Captured before phone changes SDK_INT, and put back by restoreSdk after each test.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Before
    public void setUp() throws InterruptedException {
        main = PowerFragmentTest.startApp();
        resolver = main.getContentResolver();
    }

    TweaksFragment screen() {
        // Opens the screen anew on each call, so a screen taken after a settings change is built
        // from the new values.
        return PowerFragmentTest.open(main, R.id.nav_ui);
    }

    @Test
    public void launcherSwitchesWriteTheirSettingsAndPromptALauncherRestart() throws Exception {
        TweaksFragment ui = screen();
        ui.findPreference("tweak_bf_pictures").performClick(ui.getPreferenceScreen());
        assertEquals(1, Settings.System.getInt(resolver, "tweak_bf_pictures"));
        // A launcher setting is expected to post PRISM_PROMPT.
        assertTrue(posted(main, PRISM_PROMPT));

        // Inverted: shown checked while unset (0); unchecking stores 1, and the reopened screen shows it unchecked.
        SwitchPreference labels = (SwitchPreference) ui.findPreference("tweaks_hide_sense_labels");
        // The entry shows checked although the setting is unset, because these switches show the
        // inverse of the stored value.
        assertTrue(labels.isChecked());
        labels.performClick(ui.getPreferenceScreen());
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_hide_sense_labels"));
        ui = screen();
        // A new screen, built from the stored 1, must show the switch unchecked.
        assertEquals(false, ((SwitchPreference) ui.findPreference("tweaks_hide_sense_labels")).isChecked());
    }

    @Test
    public void rootCustomizationTogglesInvertTheirAccValues() throws Exception {
        // phone keeps the runner's SDK and changes only the board.
        phone(main, "msm8994", sdk); // the China switch is kept off msm8996/msm8998 boards
        TweaksFragment ui = screen();
        for (String[] toggle : new String[][]{{"legacy_icon_treatment", "legacy_icon_treatment"},
                {"tweaks_new_recentapps", "support_new_recent_apps_feature"},
                {"enable_download_option", "enable_download_option"},
                {"support_china_sense_feature", "support_china_sense_feature"}}) {
            String before = acc(toggle[1]);
            ui.findPreference(toggle[0]).performClick(ui.getPreferenceScreen());
            // The expected text is the negation of the item as parsed: "false" before means "true"
            // after.
            assertEquals(toggle[0], String.valueOf(!Boolean.parseBoolean(before)), acc(toggle[1]));
            // A second tap in the same run sees the first change and turns it back.
            ui.findPreference(toggle[0]).performClick(ui.getPreferenceScreen());
            // After the second tap, the item must be back to exactly its first text.
            assertEquals(toggle[0], before, acc(toggle[1]));
        }
        assertTrue(posted(main, REBOOT_PROMPT));
    }

    @Test
    public void withoutRootTheRootOnlyEntriesAreDisabledOrHidden() throws Exception {
        SharedPreferences prefs = main.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the screen opened next sees the
        // change.
        prefs.edit().putBoolean("ROOTACCESS", false).apply();
        // Set to 1 first, so the test shows that opening the screen without root puts it back to
        // 0.
        Settings.System.putInt(resolver, "tweaks_apm", 1);
        TweaksFragment ui = screen();
        assertNotNull(ui.findPreference("root_category"));
        assertFalse(ui.findPreference("hidden_features").isEnabled());
        assertFalse(ui.findPreference("tweaks_apm").isEnabled());
        assertEquals(0, Settings.System.getInt(resolver, "tweaks_apm"));

        // With ROOTHIDE as well, root-only entries are removed instead of disabled.
        prefs.edit().putBoolean("ROOTHIDE", true).apply();
        ui = screen();
        assertNull(ui.findPreference("hidden_features"));
        assertNull(ui.findPreference("legacy_icon_treatment"));
    }

    @Test
    public void gridListsRewriteTheAccLinesAndStoreThePrismGrid() throws Exception {
        TweaksFragment ui = screen();
        change(ui.homescreenGridPreference, "6");
        String acc = DeviceStandIn.read(ACC);
        // acc cannot read this item because its value is nested elements. A pattern that allows
        // whitespace between tags checks instead that both int elements are 6.
        assertTrue(acc, Pattern.compile("name=\"default_homescreen_grid_size\">\\s*<int>6</int>\\s*<int>6</int>").matcher(acc).find());

        change(ui.prismGridPreference, "1");
        assertEquals(1, Settings.System.getInt(resolver, "prism_grid_size"));
        // The list's own value must be updated too, not only the setting.
        assertEquals("1", ui.prismGridPreference.getValue());
        assertTrue(posted(main, PRISM_PROMPT));
    }

    @Test
    public void decorColourIsPickedAndStoredWithASystemUiPrompt() throws Exception {
        // Both this board and an Android version below Pie are needed for the entry to appear on
        // the screen.
        phone(main, "sdm845", Build.VERSION_CODES.O_MR1); // only sdm845 boards below Pie show it
        TweaksFragment ui = screen();
        ui.findPreference("tweaks_decor_colour").performClick(ui.getPreferenceScreen());
        // Eight hex digits without a hash, stored as the int 0xFF336699.
        pick("FF336699");
        assertEquals(0xFF336699, Settings.System.getInt(resolver, "tweaks_decor_colour"));
        assertTrue(posted(main, SYSTEMUI_PROMPT));
    }

    @Test
    public void circleBarSeekDialogsStoreTheirValuesAndTheSwitchRebuildsTheScreen() throws Exception {
        phone(main, "msm8994", Build.VERSION_CODES.N_MR1); // the side bar is kept below Oreo off msm8996/msm8998
        // The bar is enabled before the screen opens, so its trigger entries are on it.
        Settings.System.putInt(resolver, "enable_app_circle_bar", 1);
        TweaksFragment ui = screen();
        for (String key : new String[]{"app_circle_bar_trigger_height", "app_circle_bar_trigger_width",
                "app_circle_bar_trigger_top"}) {
            ui.findPreference(key).performClick(ui.getPreferenceScreen());
            // While a size dialog is open the trigger is shown, and Apply is expected to hide it
            // again.
            assertEquals(1, Settings.System.getInt(resolver, "app_circle_bar_show_trigger"));
            AlertDialog seek = (AlertDialog) ShadowDialog.getLatestDialog();
            seek.findViewById(R.id.add1).performClick();
            seek.findViewById(R.id.add1).performClick();
            seek.findViewById(R.id.minus1).performClick();
            // After +, + and −, Apply is expected to store 1 for each key.
            seek.findViewById(R.id.apply).performClick();
            assertEquals(key, 1, Settings.System.getInt(resolver, key));
            assertEquals(0, Settings.System.getInt(resolver, "app_circle_bar_show_trigger"));
        }

        SwitchPreference off = (SwitchPreference) ui.findPreference("enable_app_circle_bar");
        assertTrue(off.isChecked());
        off.performClick(ui.getPreferenceScreen());
        // Idling lets the switch's change take effect. After that, the container must hold a new
        // TweaksFragment rather than the old instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.System.getInt(resolver, "enable_app_circle_bar"));
        Fragment rebuilt = main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(rebuilt instanceof TweaksFragment);
        assertNotSame(ui, rebuilt);
    }

    @Test
    public void whitelistListsInstalledAppsAndSavesOrResets() throws Exception {
        Settings.System.putInt(resolver, "enable_app_circle_bar", 1);
        TweaksFragment ui = screen();
        // The entry values are not there at once, so the test polls up to 500 times at 10 ms each.
        // It then idles to run what was posted back to the main thread.
        for (int i = 0; i < 500 && ui.whitelistPreference.getEntryValues() == null; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ui.whitelistPreference.getEntryValues());
        assertTrue(Arrays.asList(ui.whitelistPreference.getEntryValues()).contains(main.getPackageName()));

        HashSet<String> chosen = new HashSet<>(Arrays.asList(main.getPackageName(), "android"));
        // When change accepts the set, the values are set as the list dialog would set them. The
        // latest alert dialog is then expected to offer a positive button that saves them.
        if (change(ui.whitelistPreference, chosen)) ui.whitelistPreference.setValues(chosen);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String saved = Settings.System.getString(resolver, "whitelist_app_circle_bar");
        // The saved string joins the package names with '|'. Comparing the two as sets lets the
        // order differ.
        assertEquals(new HashSet<>(Arrays.asList(saved.split("\\|"))), chosen);

        change(ui.whitelistPreference, chosen);
        // The neutral button is expected to clear the saved list to an empty string and to rebuild
        // the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Settings.System.getString(resolver, "whitelist_app_circle_bar"));
        assertNotSame(ui, main.getFragmentManager().findFragmentById(R.id.container));
    }
}
