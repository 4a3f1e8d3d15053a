/*
 * Tests the Kernel screen against the device nodes held by DeviceStandIn. Each test starts the
 * app, may first delete or rewrite nodes, change the board or the kernel release, and only then
 * opens the screen, because the screen reads those values while it is built. Switches, lists and
 * seek-bar dialogs are then worked through the shared click helper or the local setInDialog.
 * assertWritten checks two things for every change: the value in the node, and the echo command
 * kept under a boot key in the app's settings. Case tables run one entry per row and leave each
 * node in its new state for the rows after it.
 */
package com.jaldavia.tweaks.settings;

import static com.jaldavia.tweaks.settings.PowerFragmentTest.click;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.open;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.settings;
import static com.jaldavia.tweaks.settings.PowerFragmentTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.SeekBar;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Kernel screen, opened from the drawer on the device stand-in's nodes. */
@RunWith(RobolectricTestRunner.class)
public class KernelTweaksFragmentTest {
    /**
     * The button-backlight and indicator LED directories; several BLN and LED entries use nodes
     * with the same file name under both.
     */
    private static final String BUTTON = "/sys/class/leds/button-backlight/";
    private static final String INDICATOR = "/sys/class/leds/indicator/";
    private static final String VOLTAGE = "/sys/devices/virtual/timed_output/vibrator/voltage_level";
    private TweaksMain main;

    @Before
    public void start() throws InterruptedException {
        main = startApp();
    }

    /**
     * Each call rebuilds the screen from the current nodes and properties, so tests call it again
     * after changing them.
     */
    private PreferenceFragment openKernel() {
        return open(main, R.id.nav_kernel);
    }

    static String node(String path) throws IOException {
        // Trimmed because node contents end with a newline, as write below adds one.
        return DeviceStandIn.read(path).trim();
    }

    static void write(String path, String value) throws IOException {
        // Writes the file directly through java.nio, without going through DeviceStandIn, and adds
        // a newline the way a node holds its value.
        Files.write(Paths.get(path), (value + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static String uname(String option) throws IOException, InterruptedException {
        // Runs uname on the machine that runs the test, so the expected kernel text matches what
        // the screen shows there.
        Process process = new ProcessBuilder("uname", option).start();
        // All output is read before waitFor, and the trailing newline is trimmed so it can be
        // joined with "\n".
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return out;
    }

    /** Asserts the node holds the value and the boot replay keeps the command that wrote it. */
    private void assertWritten(String path, String value, String bootKey) throws IOException {
        assertEquals(path, value, node(path));
        // The stored command has the form echo 'value' > path; for example "2" on the sweep2sleep
        // node gives echo '2' > /sys/android_touch/sweep2sleep.
        assertEquals(bootKey, "echo '" + value + "' > " + path, settings(main).getString(bootKey, null));
    }

    @Test
    public void showsTheKernelVersionAndWarnsOnlyOnAPerfKernel() throws Exception {
        PreferenceFragment screen = openKernel();
        // The summary is the release line, a newline, then the version line.
        assertEquals(uname("-r") + "\n" + uname("-v"), screen.findPreference("kernel_version").getSummary().toString());
        // Without the warning category on the default release; a release containing "-perf-" adds
        // it on the next open.
        assertNull(screen.findPreference("warn_category"));
        DeviceStandIn.setKernelRelease("3.18.31-perf-g5a1b2c3");
        assertNotNull(openKernel().findPreference("warn_category"));
    }

    @Test
    public void sweep2SleepWritesTheChosenMode() throws IOException {
        ListPreference list = (ListPreference) openKernel().findPreference("tweaks_sweep_sleep");
        assertEquals("0", list.getValue());
        // The change listener is called directly and must return true so the list keeps "2".
        assertTrue(list.getOnPreferenceChangeListener().onPreferenceChange(list, "2"));
        assertWritten("/sys/android_touch/sweep2sleep", "2", "40s2s");
    }

    @Test
    public void switchesFlipTheirNodesAndStoreTheirBootCommands() throws IOException {
        PreferenceFragment screen = openKernel();
        // Columns: key, node, value written by one tap from the node's starting state, boot key.
        // The written value follows each node's encoding, so it is not always "1": the fingerprint
        // node gets "2" and BLN gets "0".
        String[][] cases = {
                {"tweaks_fp_dt2s", "/sys/fpf/fpf", "2", "40dt2s"},
                {"squeeze_sleep", "/sys/fpf/squeeze_sleep", "1", "40sqsleep"},
                {"squeeze_swipe", "/sys/fpf/squeeze_swipe", "1", "40sqswipe"},
                {"squeeze_wake", "/sys/fpf/squeeze_wake", "1", "40sqwake"},
                {"squeeze_peek", "/sys/fpf/squeeze_peek", "1", "40sqpeek"},
                {"tweaks_dimmer", "/sys/module/mdss_fb/parameters/backlight_dimmer", "Y", "40dimmer"},
                {"tweaks_bln", BUTTON + "bln", "0", "40bln"},
                {"tweaks_bln_dim", INDICATOR + "bln_dim_blink", "1", "40blndim"},
                {"tweaks_bln_charging", INDICATOR + "bln_no_charger", "1", "40blncharging"},
                {"tweaks_flash_notif", BUTTON + "bln_flash_blink", "1", "40flashnotif"},
                {"tweaks_flash_notif_remind", BUTTON + "bln_vib_notification", "1", "40flashviremind"},
                {"kad", "/sys/fpf/kad_on", "1", "40kadon"},
                {"tweaks_color_battery", BUTTON + "bln_rgb_batt_colored", "1", "40ledcolor"},
                {"tweaks_led_pulse", BUTTON + "bln_rgb_pulse", "1", "40ledpulse"},
                {"tweaks_fast_charge", "/sys/kernel/fast_charge/force_fast_charge", "1", "40fastcharge"},
        };
        for (String[] c : cases) {
            SwitchPreference toggle = (SwitchPreference) screen.findPreference(c[0]);
            boolean wasChecked = toggle.isChecked();
            click(screen, c[0]);
            assertWritten(c[1], c[2], c[3]);
            // Every switch also changes its checked state, so the node and the switch stay in
            // step.
            assertEquals(c[0], !wasChecked, toggle.isChecked());
        }
        // BLN and BLN while charging keep separate boot commands.
        assertWritten(BUTTON + "bln", "0", "40bln");
    }

    /** Opens the entry's dialog, checks it shows the node's value, drags the bar, taps a button, then Apply. */
    private Dialog setInDialog(PreferenceFragment screen, String key, int shown, int max, int drag, int button) {
        click(screen, key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar1);
        // The bar opens at the value read from the node and with that entry's maximum.
        assertEquals(key, shown, bar.getProgress());
        assertEquals(key, max, bar.getMax());
        // A drag of -1 skips dragging, so the + or - tap works from the node's value.
        if (drag >= 0) {
            bar.setProgress(drag);
        }
        dialog.findViewById(button).performClick();
        dialog.findViewById(R.id.apply).performClick();
        // Idling runs what Apply posted before the dialog is checked to be closed.
        shadowOf(getMainLooper()).idle();
        assertFalse(key, dialog.isShowing());
        return dialog;
    }

    @Test
    public void seekDialogsOpenOnTheNodeAndApplyTheValueWithinItsRange() throws IOException {
        PreferenceFragment screen = openKernel();
        // Worked rows: fp_dt2sl is dragged to 499 and + gives 500, the maximum. bln_speed dragged
        // to its maximum 2 stays 2 after +. bln_level dragged to 0 stays 0 after -. The audio
        // gains write the new value twice, as "11 11", from 10 + 1 and from 12 - 1. tweaks_sy_vib
        // goes from 27 to 28 and writes 2800, the progress times 100.
        Object[][] cases = {
                // key, node, shown, max, drag (-1: none), button, written, boot key
                {"tweaks_fp_vib", "/sys/fpf/vib_strength", 20, 60, -1, R.id.add1, "21", "40fpvib"},
                {"tweaks_fp_dt2sl", "/sys/fpf/fpf_dt_wait_period", 150, 500, 499, R.id.add1, "500", "40dt2slatency"},
                {"tweaks_dimmer_value", "/sys/backlight_dimmer/backlight_min", 5, 150, 120, R.id.add1, "121", "40dimmerlev"},
                {"tweaks_bln_speed", BUTTON + "bln_speed", 1, 2, 2, R.id.add1, "2", "40blnspeed"},
                {"tweaks_bln_times", BUTTON + "bln_number", 5, 20, -1, R.id.minus1, "4", "40blntimes"},
                {"tweaks_bln_dim_times", INDICATOR + "bln_dim_number", 5, 20, -1, R.id.add1, "6", "40blndimtimes"},
                {"tweaks_bln_level", BUTTON + "bln_light_level", 10, 20, 0, R.id.minus1, "0", "40blnlevel"},
                {"tweaks_led_bright", BUTTON + "bln_rgb_blink_light_level", 10, 20, 1, R.id.minus1, "1", "40ledintense"},
                {"tweaks_audio_gain", "/sys/kernel/sound_control/headphone_gain", 10, 20, -1, R.id.add1, "11 11", "40audiogain.sh"},
                {"tweaks_analog_audio_gain", "/sys/kernel/sound_control/headphone_pa_gain", 12, 20, -1, R.id.minus1, "11 11", "40analoggain"},
                {"gpu_boost", "/sys/class/kgsl/kgsl-3d0/devfreq/adrenoboost", 0, 3, 3, R.id.add1, "3", "40gpuboost"},
                {"tweaks_sy_vib", VOLTAGE, 27, 31, -1, R.id.add1, "2800", "40syvib"},
        };
        for (Object[] c : cases) {
            // Each row's dialog is closed before the next opens, so the last dialog shown belongs
            // to the final row.
            Dialog dialog = setInDialog(screen, (String) c[0], (Integer) c[2], (Integer) c[3], (Integer) c[4], (Integer) c[5]);
            assertWritten((String) c[1], (String) c[6], (String) c[7]);
        }
        // The voltage dialog's title shows millivolts after + as after the bar and -.
        assertEquals("Value: 2800", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void hidesTweaksWithoutNodesAndCategoriesWithoutAny() throws IOException {
        // All five deleted nodes belong to entries that drop out entirely, taking with them any
        // category that has none left.
        DeviceStandIn.delete("/sys/kernel/sound_control/headphone_gain");
        DeviceStandIn.delete("/sys/kernel/sound_control/headphone_pa_gain");
        DeviceStandIn.delete("/sys/class/kgsl/kgsl-3d0/devfreq/adrenoboost");
        DeviceStandIn.delete("/sys/kernel/fast_charge/force_fast_charge");
        DeviceStandIn.delete(VOLTAGE);
        // Left: the LED category's reminder node and the BLN category's dim-blink node.
        for (String name : new String[] {"bln", "bln_flash_blink", "bln_rgb_batt_colored", "bln_rgb_blink_light_level", "bln_rgb_pulse", "bln_speed", "bln_number", "bln_light_level"}) {
            DeviceStandIn.delete(BUTTON + name);
            DeviceStandIn.delete(INDICATOR + name);
        }
        DeviceStandIn.delete(INDICATOR + "bln_no_charger");
        DeviceStandIn.delete(INDICATOR + "bln_dim_number");
        PreferenceFragment screen = openKernel();
        // Both audio nodes are gone, so the whole audio category is removed, not just its entries.
        assertNull(screen.findPreference("audio_category"));
        assertNull(screen.findPreference("gpu_boost"));
        assertNull(screen.findPreference("tweaks_fast_charge"));
        // KAD's node is still there, so its category stays.
        assertNotNull(screen.findPreference("misc_category"));
        assertNotNull(screen.findPreference("kad"));
        assertNotNull(screen.findPreference("bln_category"));
        assertNotNull(screen.findPreference("tweaks_bln_dim"));
        // Categories survive with a single remaining entry, while their entries without a node are
        // removed.
        assertNull(screen.findPreference("tweaks_bln"));
        assertNotNull(screen.findPreference("led_category"));
        assertNotNull(screen.findPreference("tweaks_flash_notif_remind"));
        assertNull(screen.findPreference("tweaks_flash_notif"));
    }

    @Test
    public void switchesFollowTheirNodesOwnEncodingsAndTheBoard() throws Exception {
        // Both nodes hold 2 before the screen opens, and the board is changed from the default
        // msm8996.
        write("/sys/fpf/fpf", "2");
        write("/sys/fpf/kad_on", "2");
        DeviceStandIn.setProperty("ro.product.board", "msm8998");
        PreferenceFragment screen = openKernel();
        // A fingerprint node at "2" is on and is switched off with "1".
        assertTrue(((SwitchPreference) screen.findPreference("tweaks_fp_dt2s")).isChecked());
        click(screen, "tweaks_fp_dt2s");
        // The fingerprint node uses 2 for on and 1 for off, so it is written back as "1".
        assertWritten("/sys/fpf/fpf", "1", "40dt2s");
        // A value outside the switch values is written back as it is, without a crash.
        click(screen, "kad");
        // kad_on's 2 is neither switch value, and a tap writes it back unchanged with its boot
        // command.
        assertWritten("/sys/fpf/kad_on", "2", "40kadon");
        // Off msm8996 the flash notification is the indicator LED's node.
        click(screen, "tweaks_flash_notif");
        assertWritten(INDICATOR + "bln_flash_blink", "1", "40flashnotif");
        // The button LED's node keeps its starting 0, so only the indicator node was written.
        assertEquals("0", node(BUTTON + "bln_flash_blink"));
        // With the on-screen navigation bar (mainkeys 0) the fingerprint double tap is off and disabled.
        DeviceStandIn.setProperty("qemu.hw.mainkeys", "0");
        // Reopened so the screen reads mainkeys 0.
        SwitchPreference dt2s = (SwitchPreference) openKernel().findPreference("tweaks_fp_dt2s");
        assertFalse(dt2s.isChecked());
        assertFalse(dt2s.isEnabled());
    }

    @Test
    public void dialogsTakeTheirMaximumFromTheNodesAndRefuseUnreadableValues() throws IOException {
        // With the indicator speed node gone, a non-numeric vibration strength and a different
        // kernel release, the dialogs must find their limits and values elsewhere or refuse.
        DeviceStandIn.delete(INDICATOR + "bln_speed");
        write("/sys/fpf/vib_strength", "strong");
        DeviceStandIn.setKernelRelease("3.18.31-ElementalX-HTC-4.12");
        PreferenceFragment screen = openKernel();
        // An ElementalX kernel's GPU boost goes up to 50000.
        setInDialog(screen, "gpu_boost", 0, 50000, 40000, R.id.add1);
        assertWritten("/sys/class/kgsl/kgsl-3d0/devfreq/adrenoboost", "40001", "40gpuboost");
        // Without the indicator's speed node the button LED's speed goes up to 9.
        setInDialog(screen, "tweaks_bln_speed", 1, 9, 9, R.id.add1);
        assertWritten(BUTTON + "bln_speed", "9", "40blnspeed");
        // A node that holds no number opens no usable dialog and writes nothing.
        click(screen, "tweaks_fp_vib");
        // The toast is the only effect of the tap: the node keeps "strong" and no boot command is
        // stored.
        assertEquals("Sorry..that didn't work..", ShadowToast.getTextOfLatestToast());
        assertEquals("strong", node("/sys/fpf/vib_strength"));
        assertNull(settings(main).getString("40fpvib", null));
    }
}
