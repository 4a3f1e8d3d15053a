/*
 * Drives the Buttons screen (a NavBarFragment) through Robolectric. Each test starts the app with
 * PowerFragmentTest.startApp and opens the screen from the drawer. It then taps or changes entries
 * with the shared click, change and pick helpers, and checks where the value landed:
 * Settings.System, a property, file or log kept by DeviceStandIn, the app's own settings, or the
 * customization value read by acc. Stored settings and device properties are read when the screen
 * opens, so tests that change the Android version, board or mainkeys open the screen again
 * afterwards. answer taps the screen's Yes/No question, which may not be the newest dialog.
 */
package com.jaldavia.tweaks.settings;

import static com.jaldavia.tweaks.settings.PowerFragmentTest.click;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.rebootPrompted;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.settings;
import static com.jaldavia.tweaks.settings.UiScreenTest.acc;
import static com.jaldavia.tweaks.settings.UiScreenTest.change;
import static com.jaldavia.tweaks.settings.UiScreenTest.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Buttons screen as the drawer opens it, on the device stand-in (HTC 10, msm8996). */
@RunWith(RobolectricTestRunner.class)
public class ButtonsScreenTest {
    /**
     * Path of the key layout that the hardware-key switches rewrite. KEYS_OFF is KEYS_ON with each
     * line commented out by a leading '#', so comparing a whole read against either constant shows
     * which state the file is in.
     */
    static final String LAYOUT = "/system/usr/keylayout/cypress-cap-sensor.kl";
    static final String KEYS_ON = "key 158 BACK VIRTUAL\nkey 580 APP_SWITCH VIRTUAL\n";
    static final String KEYS_OFF = "#key 158 BACK VIRTUAL\n#key 580 APP_SWITCH VIRTUAL\n";

    /**
     * Both fields are reassigned in setUp before every test, so no screen or resolver state
     * carries from one test to the next.
     */
    TweaksMain main;
    ContentResolver resolver;

    @Before
    public void setUp() throws InterruptedException {
        main = PowerFragmentTest.startApp();
        // Every Settings.System read and write in the tests goes through this resolver of the
        // started activity.
        resolver = main.getContentResolver();
    }

    /**
     * Each call goes through the drawer again and returns a newly built screen. A test that has
     * just changed stored settings or device properties must call it again; a screen it already
     * holds keeps its old entries. The cast holds only while nav_buttons opens a NavBarFragment.
     */
    NavBarFragment open() {
        return (NavBarFragment) PowerFragmentTest.open(main, R.id.nav_buttons);
    }


    /** Answers the screen's Yes/No question (TweaksMain's free-version popup may show above it). */
    static void answer(int button) {
        // Walks the shown dialogs from the newest back and takes the first one still showing whose
        // positive button reads "Yes". Older dismissed dialogs and a popup without that button are
        // skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog
                    && "Yes".equals(((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                ((AlertDialog) shown.get(i)).getButton(button).performClick();
                // Idling the main looper runs whatever the click posted, so the caller's asserts
                // see the switch and properties after the answer.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Reached when no showing question exists, which fails the test instead of silently
        // clicking nothing.
        throw new AssertionError("no question shown");
    }

    @Test
    public void switchesAndKeyActionListsWriteTheirSettings() throws Exception {
        NavBarFragment screen = open();
        click(screen, "tweaks_disable_button_lights");
        click(screen, "tweaks_long_menu_key");
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_disable_button_lights"));
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_long_menu_key"));
        // These list keys exist on the default board; a later block shows that some of them are
        // removed on sdm845.
        String[] lists = {"tweaks_volkey_media", "tweaks_recents_short", "tweaks_home_long", "tweaks_home_double",
                "tweaks_recents_long_new", "tweaks_backkey_long"};
        for (int i = 0; i < lists.length; i++) {
            // i % 3 + 1 gives 1, 2, 3, 1, 2, 3 for the six keys, so neighbouring lists get
            // different values and a write to the wrong key fails the next assert. change returns
            // the listener's answer, which must be true for the new value to be kept.
            assertTrue(lists[i], change(screen.findPreference(lists[i]), Integer.toString(i % 3 + 1)));
            assertEquals(lists[i], i % 3 + 1, Settings.System.getInt(resolver, lists[i]));
        }

        // The app switch key behaviour is offered up to a stored Android 6; it asks for a reboot.
        settings(main).edit().putInt("androidVersion", 23).commit();
        // Reopened so the screen is rebuilt with the stored version 23 and offers
        // APP_SWITCH_KEY_BEHAVIOR.
        screen = open();
        change(screen.findPreference("APP_SWITCH_KEY_BEHAVIOR"), "2");
        assertEquals(2, Settings.System.getInt(resolver, "APP_SWITCH_KEY_BEHAVIOR"));
        assertTrue(rebootPrompted(main));

        // On sdm845 the long-press lists offer that board's actions.
        DeviceStandIn.setProperty("ro.product.board", "sdm845");
        screen = open();
        ListPreference homeLong = (ListPreference) screen.findPreference("tweaks_home_long");
        // On sdm845 the entry values and entries are taken from the _12 resource arrays instead of
        // the default lists.
        assertArrayEquals(main.getResources().getTextArray(R.array.tweaks_home_long_values_12), homeLong.getEntryValues());
        assertArrayEquals(main.getResources().getTextArray(R.array.tweaks_home_long_entries_12),
                ((ListPreference) screen.findPreference("tweaks_recents_long_new")).getEntries());
        change(homeLong, "6");
        assertEquals(6, Settings.System.getInt(resolver, "tweaks_home_long"));
        // The same sdm845 screen has neither the app switch entry nor the volume-key media list.
        assertNull(screen.findPreference("APP_SWITCH_KEY_BEHAVIOR"));
        assertNull(screen.findPreference("tweaks_volkey_media"));
    }

    @Test
    public void imeBarSwitchIsInvertedAndReadBackAndAppSwitchValueSelectsItsEntry() throws Exception {
        // Both values are stored before open() so the screen reads them while it is built; the
        // list then selects the entry whose value is "1".
        settings(main).edit().putInt("androidVersion", 23).commit();
        Settings.System.putInt(resolver, "APP_SWITCH_KEY_BEHAVIOR", 1);
        NavBarFragment screen = open();
        assertEquals("1", ((ListPreference) screen.findPreference("APP_SWITCH_KEY_BEHAVIOR")).getValue());
        // tweaks_hide_imebar has never been written, yet the switch shows checked, so checked
        // corresponds to an unset or zero value.
        assertTrue(((SwitchPreference) screen.findPreference("tweaks_hide_imebar")).isChecked());
        // Turning the switch off stores 1.
        click(screen, "tweaks_hide_imebar");
        assertEquals(1, Settings.System.getInt(resolver, "tweaks_hide_imebar"));
        // StatusBarFragment's IME switcher flag is not this switch's.
        assertEquals(-1, Settings.System.getInt(resolver, "tweaks_hide_ime", -1));
        // A newly opened screen reads the stored 1 back and shows the switch off, which confirms
        // the inversion runs both ways.
        assertFalse(((SwitchPreference) open().findPreference("tweaks_hide_imebar")).isChecked());
    }

    /** The size entry shows with a navigation bar on a board that still has the size property (sdm845). */
    Dialog openSizeDialog() throws Exception {
        // mainkeys 0 means an on-screen navigation bar, which the size entry needs, and sdm845 is
        // a board that still has the size property.
        DeviceStandIn.setProperty("qemu.hw.mainkeys", "0");
        DeviceStandIn.setProperty("ro.product.board", "sdm845");
        click(open(), "tweaks_navbar_size");
        // The click opens the size dialog, so the latest shown dialog is that one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void navBarSizeDialogStoresTheSizeOnApply() throws Exception {
        Dialog dialog = openSizeDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(60);
        dialog.findViewById(R.id.minus1).performClick();
        assertEquals("59/100", ((TextView) dialog.findViewById(R.id.seek1Value)).getText().toString());
        dialog.findViewById(R.id.apply).performClick();
        shadowOf(getMainLooper()).idle();
        // Apply writes the progress to the tweaks.navbar.size property, closes the dialog and asks
        // for a reboot.
        assertEquals("59", DeviceStandIn.property("tweaks.navbar.size"));
        assertFalse(dialog.isShowing());
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void navBarSizeClampsAnOutOfRangeSizeAndSeedsAnUnsetOlderKey() throws Exception {
        // The phone's 144 is above the 20..100 range: Apply stores the maximum.
        Dialog dialog = openSizeDialog();
        // The label shows the raw 144 even though it is over the maximum; the clamp happens on
        // Apply.
        assertEquals("144/100", ((TextView) dialog.findViewById(R.id.seek1Value)).getText().toString());
        dialog.findViewById(R.id.apply).performClick();
        assertEquals("100", DeviceStandIn.property("tweaks.navbar.size"));

        // Up to a stored Android 6 the older key is used; unset, it is seeded with the default 80.
        settings(main).edit().putInt("androidVersion", 23).commit();
        // With version 23 stored, the dialog reads and writes jaldavia.navbar.size instead of
        // tweaks.navbar.size.
        dialog = openSizeDialog();
        assertEquals("80/100", ((TextView) dialog.findViewById(R.id.seek1Value)).getText().toString());
        // One step up from the seeded 80 gives 81, which Apply stores under the older key.
        dialog.findViewById(R.id.add1).performClick();
        dialog.findViewById(R.id.apply).performClick();
        assertEquals("81", DeviceStandIn.property("jaldavia.navbar.size"));
    }

    @Test
    public void hasNavBarFlipsMainKeysAndTurnsOffFingerprintDoubleTap() throws Exception {
        // The fingerprint node starts at 1 so the test can see the navigation bar switch turn it
        // to 0.
        DeviceStandIn.write("/sys/fpf/fpf", "1\n");
        NavBarFragment screen = open();
        // Off at first because mainkeys starts as 1, meaning no on-screen bar.
        assertFalse(((SwitchPreference) screen.findPreference("tweaks_has_navbar")).isChecked());
        click(screen, "tweaks_has_navbar");
        assertEquals("0", DeviceStandIn.property("qemu.hw.mainkeys"));
        assertEquals("0", DeviceStandIn.read("/sys/fpf/fpf").trim());
        // The off value is also kept as the boot command under 40dt2s, in the same echo form the
        // kernel screen stores.
        assertEquals("echo '0' > /sys/fpf/fpf", settings(main).getString("40dt2s", null));
        assertTrue(rebootPrompted(main));

        // With the hardware keys off, turning the bar off asks first: No keeps it, Yes turns it off.
        DeviceStandIn.write(LAYOUT, KEYS_OFF);
        click(screen, "tweaks_has_navbar");
        // BUTTON_NEUTRAL is this question's No button.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(((SwitchPreference) screen.findPreference("tweaks_has_navbar")).isChecked());
        assertEquals("0", DeviceStandIn.property("qemu.hw.mainkeys"));
        click(screen, "tweaks_has_navbar");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", DeviceStandIn.property("qemu.hw.mainkeys"));
    }

    @Test
    public void fingerprintDoubleTapIsLeftAloneOnOtherKernels() throws Exception {
        // With this kernel release the navigation bar switch still flips mainkeys but leaves the
        // fingerprint double tap alone.
        DeviceStandIn.setKernelRelease("3.18.31-perf-g0a1b2c3");
        DeviceStandIn.write("/sys/fpf/fpf", "1\n");
        click(open(), "tweaks_has_navbar");
        assertEquals("0", DeviceStandIn.property("qemu.hw.mainkeys"));
        // The node keeps its 1 and no boot command is stored.
        assertEquals("1", DeviceStandIn.read("/sys/fpf/fpf").trim());
        assertNull(settings(main).getString("40dt2s", null));
    }

    @Test
    public void hardwareKeysAndReverseKeysRewriteTheKeyLayout() throws Exception {
        NavBarFragment screen = open();
        SwitchPreference keys = (SwitchPreference) screen.findPreference("tweaks_has_hwkeys");
        // Checked at first because the layout starts as KEYS_ON.
        assertTrue(keys.isChecked());
        // No navigation bar (mainkeys 1): turning the keys off asks first. No keeps them on.
        click(screen, "tweaks_has_hwkeys");
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(keys.isChecked());
        assertEquals(KEYS_ON, DeviceStandIn.read(LAYOUT));
        click(screen, "tweaks_has_hwkeys");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(KEYS_OFF, DeviceStandIn.read(LAYOUT));
        // The layout lives under /system, so the log must show it remounted read-write before the
        // write.
        assertTrue(DeviceStandIn.log().contains("mount -o rw,remount /system"));
        // Keys off: the switch turns them back on without asking.
        click(screen, "tweaks_has_hwkeys");
        assertEquals(KEYS_ON, DeviceStandIn.read(LAYOUT));
        assertTrue(rebootPrompted(main));

        // Reverse swaps the two key names between the lines while the key codes stay in place; a
        // second tap swaps them back to KEYS_ON.
        click(screen, "tweaks_reverse_hwkeys");
        assertEquals("key 158 APP_SWITCH VIRTUAL\nkey 580 BACK VIRTUAL\n", DeviceStandIn.read(LAYOUT));
        click(screen, "tweaks_reverse_hwkeys");
        assertEquals(KEYS_ON, DeviceStandIn.read(LAYOUT));
        // The last logged command is the read-only remount, so /system is not left writable after
        // the rewrite.
        assertTrue(DeviceStandIn.log().trim().endsWith("mount -o ro,remount /system"));
    }

    @Test
    public void quickLaunchFlashlightFlipsItsCustomizationValue() throws Exception {
        NavBarFragment screen = open();
        // Checked at first; one tap stores the text "false" as the customization value that acc
        // reads.
        assertTrue(((SwitchPreference) screen.findPreference("quicklaunch_flashlight")).isChecked());
        click(screen, "quicklaunch_flashlight");
        assertEquals("false", acc("quicklaunch_flashlight"));
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void navBarColourPickerStoresTheColourWithoutAlpha() throws Exception {
        click(open(), "navigation_background");
        // The picked colour carries an alpha byte of 80 before the RGB part; only #1A2B3C is
        // stored, so the alpha is dropped.
        pick("801A2B3C");
        assertEquals("#1A2B3C", acc("navigation_background"));
        // The toast text contains a backslash before '#'.
        assertEquals("Nav Bar Colour = \\#1A2B3C", ShadowToast.getTextOfLatestToast());
        assertTrue(rebootPrompted(main));
    }

    @Test
    public void withoutRootTheRootOnlyEntriesAreDisabledOrHidden() throws Exception {
        // With root access off, the root-only entries stay in root_category but are disabled.
        settings(main).edit().putBoolean("ROOTACCESS", false).commit();
        NavBarFragment screen = open();
        assertNotNull(screen.findPreference("root_category"));
        assertFalse(screen.findPreference("tweaks_has_hwkeys").isEnabled());
        assertFalse(screen.findPreference("quicklaunch_flashlight").isEnabled());
        // An msm8996 phone may still switch its navigation bar without root.
        assertTrue(screen.findPreference("tweaks_has_navbar").isEnabled());

        // Adding ROOTHIDE removes those entries from the screen instead of disabling them.
        settings(main).edit().putBoolean("ROOTHIDE", true).commit();
        screen = open();
        assertNull(screen.findPreference("tweaks_has_hwkeys"));
        assertNull(screen.findPreference("tweaks_reverse_hwkeys"));
        assertNull(screen.findPreference("quicklaunch_flashlight"));
    }
}
