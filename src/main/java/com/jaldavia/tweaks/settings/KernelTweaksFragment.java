/*
 * Builds a preference screen of kernel tweaks whose state lives in nodes under /sys. It reads each
 * node to preset its control and passes new values to RootShell.saveEchoValue together with the
 * node path and a key. onCreate inflates the preferences, resolves device-specific paths, presets
 * switches and the sweep list from the current node contents, and removes any entry or whole
 * category whose nodes are absent. Switch clicks read a node, flip its value and hand it on.
 * Numeric entries open a seek dialog whose bar, minus, plus and apply controls share one int field
 * per setting. Every write path ends by checking the ROOTACCESS flag in the TweaksSettings
 * preferences to decide whether to post a reboot notification.
 */
package com.jaldavia.tweaks.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.FileUtils;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

/**
 * Acts as the listener for its own preferences: onPreferenceClick serves the switches and the
 * seek-dialog entries, and onPreferenceChange serves only the sweep list. The many listener fields
 * are created with the instance, but they only touch views and helpers at click time, after
 * onCreate and the matching dialog setup have run.
 */
public class KernelTweaksFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Scratch reference that onCreate points at each preference in turn while attaching this
     * fragment as its listener; nothing reads it as lasting state.
     */
    Preference currentPref;
    Vibrator vibrator;
    TweaksNotifications notifications;
    SeekDialogBuilder dialogFactory;
    /**
     * Compared by identity in onPreferenceChange; it is the only preference that handler acts on.
     */
    ListPreference sweepSleepPref;
    Preference fpVibPref;
    Preference dt2slPref;
    /**
     * Reassigned to each numeric entry in turn during onCreate, so once onCreate finishes it
     * refers to the gpu_boost preference.
     */
    Preference valuePref;
    /**
     * Assigned twice in onCreate, first to the headphone gain entry and then to the analog gain
     * entry, which it keeps.
     */
    Preference audioGainPref;
    Preference syVibPref;

    /**
     * Every numeric setting has a group like this one: the dialog built by dialogFactory, the seek
     * bar, label and three buttons looked up inside it when its entry is clicked, and one int
     * holding the pending value. The bar, the minus and plus buttons and the apply button all read
     * and write that int. The view fields stay null until the entry is clicked once.
     */
    AlertDialog fpVibDialog;
    SeekBar fpVibSeek;
    TextView fpVibText;
    Button fpVibMinusButton, fpVibAddButton, fpVibApplyButton;
    /**
     * Pending fingerprint vibration duration in milliseconds, kept within 0 to fpVibMax (60) by
     * the bar and buttons, and passed on unchanged when applied.
     */
    int fpVibValue;

    AlertDialog audioGainDialog;
    SeekBar audioGainSeek;
    TextView audioGainText;
    Button audioGainMinusButton, audioGainAddButton, audioGainApplyButton;
    /**
     * Pending headphone gain; it is sent as the number written twice with a space between, so 7 is
     * sent as "7 7".
     */
    int audioGainValue;

    AlertDialog analogGainDialog;
    SeekBar analogGainSeek;
    TextView analogGainText;
    Button analogGainMinusButton, analogGainAddButton, analogGainApplyButton;
    /**
     * Pending analog (PA) gain; formatted the same way as audioGainValue before it is sent.
     */
    int analogGainValue;

    AlertDialog dt2slDialog;
    SeekBar dt2slSeek;
    TextView dt2slText;
    Button dt2slMinusButton, dt2slAddButton, dt2slApplyButton;
    /**
     * Pending second-tap wait, bounded above by dt2slMax, which is read from a node when the
     * fragment is constructed.
     */
    int dt2slValue;

    AlertDialog blnSpeedDialog;
    SeekBar blnSpeedSeek;
    TextView blnSpeedText;
    Button blnSpeedMinusButton, blnSpeedAddButton, blnSpeedApplyButton;
    /**
     * blnSpeedMax is not fixed: it is set to 2 or 9 each time the speed dialog opens and again on
     * every plus press, depending on whether blnSpeedPath exists.
     */
    int blnSpeedValue, blnSpeedMax;

    AlertDialog ledDialog;
    SeekBar ledIntenseSeek;
    TextView ledIntenseText;
    Button ledMinusButton, ledAddButton, ledApplyButton;
    /**
     * Pending LED intensity; the plus button allows up to ledMax (20), and the minus button stops
     * at 1.
     */
    int ledValue;

    AlertDialog gpuDialog;
    SeekBar gpuBoostSeek;
    TextView gpuBoostText;
    Button gpuMinusButton, gpuAddButton, gpuApplyButton;
    /**
     * Pending GPU boost level, bounded by gpuMax, which comes from the kernel release string.
     */
    int gpuValue;

    AlertDialog blnTimesDialog;
    SeekBar blnTimesSeek;
    TextView blnTimesText;
    Button blnTimesMinusButton, blnTimesAddButton, blnTimesApplyButton;
    /**
     * Pending BLN times count, bounded by blnTimesMax.
     */
    int blnTimesValue;

    AlertDialog blnDimTimesDialog;
    SeekBar blnDimTimesSeek;
    TextView blnDimTimesText;
    Button blnDimTimesMinusButton, blnDimTimesAddButton, blnDimTimesApplyButton;
    /**
     * Pending BLN dim times count, bounded by blnDimTimesMax, which comes from the same max node
     * as blnTimesMax.
     */
    int blnDimTimesValue;

    AlertDialog blnLevelDialog;
    SeekBar blnLevelSeek;
    TextView blnLevelText;
    Button blnLevelMinusButton, blnLevelAddButton, blnLevelApplyButton;
    /**
     * Pending BLN light level, bounded by levelMax (20).
     */
    int levelValue;

    AlertDialog dimmerDialog;
    SeekBar dimmerSeek;
    TextView dimmerText;
    Button dimmerMinusButton, dimmerAddButton, dimmerApplyButton;
    /**
     * Pending backlight minimum, bounded by dimmerMax (150); it is written to dimmerMinPath, not
     * to the dimmer switch node.
     */
    int dimmerValue;

    AlertDialog syVibDialog;
    SeekBar syVibSeek;
    TextView syVibText;
    Button syVibMinusButton, syVibAddButton, syVibApplyButton;
    /**
     * Stored in hundreds of millivolts. The bar holds 0 to 31, and every label, title and write
     * multiplies by 100, so 27 is shown and sent as 2700.
     */
    int syVibValue;

    /**
     * Keys passed as the third argument of RootShell.saveEchoValue with each value; each setting
     * uses its own key, and several belong to settings whose path fields follow.
     */
    String fpVibKey = "40fpvib";
    String dt2sKey = "40dt2s";
    String ledIntenseKey = "40ledintense";
    String ledColorKey = "40ledcolor";
    String ledPulseKey = "40ledpulse";
    String blnKey = "40bln";
    String blnDimKey = "40blndim";
    String blnChargingKey = "40blncharging";
    String syVibKey = "40syvib";
    String sweep2SleepKey = "40s2s";
    String blnTimesKey = "40blntimes";
    String blnDimTimesKey = "40blndimtimes";
    String blnLevelKey = "40blnlevel";
    String dimmerKey = "40dimmer";
    String dimmerLevelKey = "40dimmerlev";
    String dt2slLatencyKey = "40dt2slatency";
    String blnSpeedKey = "40blnspeed";
    String gpuBoostKey = "40gpuboost";
    String fastChargeKey = "40fastcharge";
    String squeezePeekKey = "40sqpeek";
    String squeezeSleepKey = "40sqsleep";
    String squeezeWakeKey = "40sqwake";
    String squeezeSwipeKey = "40sqswipe";
    String audioGainScriptKey = "40audiogain.sh";
    String analogGainKey = "40analoggain";
    String flashNotifKey = "40flashnotif";
    String flashRemindKey = "40flashviremind";
    /**
     * flashBlinkPath and vibNotifyPath start on the indicator LED, but onCreate points both at
     * button-backlight nodes when the board property is msm8996.
     */
    String flashBlinkPath = "/sys/class/leds/indicator/bln_flash_blink";
    String vibNotifyPath = "/sys/class/leds/indicator/bln_vib_notification";
    String kadPath = "/sys/fpf/kad_on";
    String kadKey = "40kadon";
    String fastChargePath = "/sys/kernel/fast_charge/force_fast_charge";
    /**
     * For several settings there is a button-backlight node and an indicator node. The getters
     * further down, and the inline checks in onCreate and onPreferenceClick, choose the
     * button-backlight node whenever it exists.
     */
    String buttonBlnPath = "/sys/class/leds/button-backlight/bln";
    String dimmerPath = "/sys/module/mdss_fb/parameters/backlight_dimmer";
    String batteryColorPath = "/sys/class/leds/indicator/bln_rgb_batt_colored";
    String ledPulsePath = "/sys/class/leds/indicator/bln_rgb_pulse";
    String chargingPath = "/sys/class/leds/indicator/bln_no_charger";
    String ledBlinkLevelPath = "/sys/class/leds/indicator/bln_rgb_blink_light_level";
    String ledLevelPath = "/sys/class/leds/indicator/bln_light_level";
    String blnNumberPath = "/sys/class/leds/indicator/bln_number";
    String dimNumberPath = "/sys/class/leds/indicator/bln_dim_number";
    String dimBlinkPath = "/sys/class/leds/indicator/bln_dim_blink";
    String pulseRgbPath = "/sys/class/leds/indicator/bln_pulse_rgb_pattern";
    String blnSpeedPath = "/sys/class/leds/indicator/bln_speed";
    String indicatorBlnPath = "/sys/class/leds/indicator/bln";
    /**
     * Holds the same path as ledPulsePath. The LED category test in onCreate uses this field,
     * while the pulse switch uses ledPulsePath.
     */
    String indicatorPulsePath = "/sys/class/leds/indicator/bln_rgb_pulse";
    String buttonBatteryColorPath = "/sys/class/leds/button-backlight/bln_rgb_batt_colored";
    String buttonPulsePath = "/sys/class/leds/button-backlight/bln_rgb_pulse";
    String buttonBlinkLevelPath = "/sys/class/leds/button-backlight/bln_rgb_blink_light_level";
    /**
     * Fixed GPU boost node, used for presence checks, the dialog's initial read and the apply
     * write.
     */
    String gpuBoostPath = "/sys/class/kgsl/kgsl-3d0/devfreq/adrenoboost";
    String dt2slWaitPath = "/sys/fpf/fpf_dt_wait_period";
    /**
     * Read once while the fragment is constructed to set dt2slMax; when it is absent the maximum
     * falls back to 1.
     */
    String dt2slWaitMaxPath = "/sys/fpf/fpf_dt_wait_period_max";
    /**
     * Read once while the fragment is constructed, and its value becomes both blnTimesMax and
     * blnDimTimesMax.
     */
    String blnNumberMaxPath = "/sys/class/leds/button-backlight/bln_number_max";
    String buttonBlnSpeedPath = "/sys/class/leds/button-backlight/bln_speed";
    String buttonBlnNumberPath = "/sys/class/leds/button-backlight/bln_number";
    String buttonLevelPath = "/sys/class/leds/button-backlight/bln_light_level";
    String dimmerMinPath = "/sys/backlight_dimmer/backlight_min";
    /**
     * First choice for the vibrator voltage; getVibVoltagePath falls back to vibVoltageSysPath
     * when this node is absent.
     */
    String vibVoltagePath = "/sys/devices/virtual/timed_output/vibrator/voltage_level";
    String vibVoltageSysPath = "/sys/class/timed_output/vibrator/voltage_level";
    /**
     * Headphone gain nodes whose text the dialogs parse by keeping only the first two characters.
     */
    String headphoneGainPath = "/sys/kernel/sound_control/headphone_gain";
    String headphonePaGainPath = "/sys/kernel/sound_control/headphone_pa_gain";

    /**
     * The guard allows a step from any value from 0 through 30, so the highest value plus can
     * reach is 31 (syVibMax): 30 becomes 31, shown as 3100mV. syVibMax is declared further down,
     * but it is read only when the button is clicked, long after construction.
     */
    public View.OnClickListener syVibAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (syVibValue <= (syVibMax - 1) && syVibValue >= 0) {
                syVibValue += 1;
                // setProgress fires syVibSeekListener, which already sets the same label and
                // title; the next two lines write identical text again.
                syVibSeek.setProgress(syVibValue);
                syVibText.setText("Vibrator Voltage = " + String.valueOf((syVibValue * 100)) + "mV");
                syVibDialog.setTitle("Value: " + (syVibValue * 100));
            }
        }
    };

    /**
     * Switch nodes that onPreferenceClick flips between "0" and "1"; onCreate shows each switch
     * checked only when its node reads exactly "1".
     */
    String squeezeWakePath = "/sys/fpf/squeeze_wake";
    String squeezeSleepPath = "/sys/fpf/squeeze_sleep";
    String squeezePeekPath = "/sys/fpf/squeeze_peek";
    String squeezeSwipePath = "/sys/fpf/squeeze_swipe";

    /**
     * Recomputes blnSpeedMax on each press with the same rule the dialog used when it opened, so
     * the plus button and the bar agree. With the indicator speed node present the limit is 2, and
     * a press at 2 does nothing.
     */
    public View.OnClickListener blnSpeedAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (FileUtils.exists(blnSpeedPath, true)) {
                blnSpeedMax = 2;
            } else {
                blnSpeedMax = 9;
            }
            if (blnSpeedValue < blnSpeedMax) {
                blnSpeedValue += 1;
                blnSpeedSeek.setProgress(blnSpeedValue);
                blnSpeedText.setText("BLN Speed (higher is faster) = " + String.valueOf(blnSpeedValue));
                blnSpeedDialog.setTitle("Value: " + blnSpeedValue);
            }
        }
    };

    /**
     * Evaluated during construction in declaration order, so blnNumberMaxPath must stay declared
     * above this line or readBlnNumberMax would test a null path. When the max node is absent this
     * is 50.
     */
    int blnDimTimesMax = readBlnNumberMax();

    public View.OnClickListener blnDimTimesAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (blnDimTimesValue < blnDimTimesMax) {
                blnDimTimesValue += 1;
                blnDimTimesSeek.setProgress(blnDimTimesValue);
                blnDimTimesText.setText("BLN Dim Times = " + String.valueOf(blnDimTimesValue));
                blnDimTimesDialog.setTitle("Value: " + blnDimTimesValue);
            }
        }
    };

    /**
     * Assigned by getKernelBoostMax during construction and by isPerfKernel in onCreate. This
     * initializer runs before gpuMax's, so it does not wipe the value getKernelBoostMax stores.
     */
    String kernelVersion = "";
    /**
     * Property read in onCreate; when it reads "0" the double-tap-to-sleep switch is forced off
     * and disabled.
     */
    String mainKeysProp = "qemu.hw.mainkeys";
    /**
     * Read once during construction through TweaksNotifications.getIntegerSetting. Every listener
     * passes it to vibrator.vibrate as the feedback length in milliseconds.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Bar maximum for the headphone gain dialog; the plus button stops one below it.
     */
    int audioGainMax = 20;

    /**
     * Steps up only while the value is below audioGainMax - 1, so plus tops out at 19 while a drag
     * can reach 20. For example, 18 becomes 19, and later presses change nothing.
     */
    public View.OnClickListener audioGainAddListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (audioGainValue < (audioGainMax - 1)) {
                audioGainValue += 1;
                audioGainSeek.setProgress(audioGainValue);
                audioGainText.setText("Audio Gain = +" + String.valueOf(audioGainValue));
                audioGainDialog.setTitle("Value: " + audioGainValue);
            }
        }
    };

    /**
     * Bar maximum for analog gain; as with headphone gain, the plus button stops at 19.
     */
    int analogMax = 20;

    public View.OnClickListener analogGainAddListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (analogGainValue < (analogMax - 1)) {
                analogGainValue += 1;
                analogGainSeek.setProgress(analogGainValue);
                analogGainText.setText("Analog Gain = +" + String.valueOf(analogGainValue));
                analogGainDialog.setTitle("Value: " + analogGainValue);
            }
        }
    };

    /**
     * Bar maximum for the fingerprint vibration duration, in milliseconds.
     */
    int fpVibMax = 60;

    /**
     * Plus can reach fpVibMax itself (60), unlike the gain buttons, which stop one below their
     * maximum.
     */
    public View.OnClickListener fpVibAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (fpVibValue < fpVibMax) {
                fpVibValue += 1;
                fpVibSeek.setProgress(fpVibValue);
                fpVibText.setText("Fingerprint Vibe Duration = " + String.valueOf(fpVibValue) + "ms");
                fpVibDialog.setTitle("Value: " + fpVibValue);
            }
        }
    };

    /**
     * Thirty-one steps of 100 mV, so the voltage dialog spans 0 to 3100mV.
     */
    int syVibMax = 31;

    /**
     * Sends the pending value to whichever vib strength node getVibStrengthPath picks at click
     * time, shows that path and value in a toast, closes the dialog and then checks ROOTACCESS. No
     * result from saveEchoValue is read, so the dialog closes either way.
     */
    private View.OnClickListener fpVibApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(fpVibValue),
                    getVibStrengthPath(),
                    fpVibKey,
                    getContext()
            );

            notifications.showShortToast(getVibStrengthPath() + " = " + String.valueOf(fpVibValue));
            fpVibDialog.dismiss();
            // A false or absent ROOTACCESS flag in the private TweaksSettings file leads to a
            // reboot notification; the same check closes every write path in this class.
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Sends the gain to headphoneGainPath as two copies, so 12 becomes "12 12". The dialog's
     * reader later takes apart the same layout by keeping the first two characters.
     */
    private View.OnClickListener audioGainApplyListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            String headphoneGain = audioGainValue + " " + audioGainValue;
            RootShell.saveEchoValue(
                    headphoneGain,
                    headphoneGainPath,
                    audioGainScriptKey,
                    getContext()
            );
            notifications.showShortToast(headphoneGainPath + " = " + headphoneGain);
            audioGainDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    private View.OnClickListener analogGainApplyListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            // Same two-copy layout as the headphone gain, sent to the PA gain node with
            // analogGainKey.
            String headphonePaGain = analogGainValue + " " + analogGainValue;
            RootShell.saveEchoValue(
                    headphonePaGain,
                    headphonePaGainPath,
                    analogGainKey,
                    getContext()
            );
            notifications.showShortToast(headphonePaGainPath + " = " + headphonePaGain);
            analogGainDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Upper bound for the LED intensity bar and plus button.
     */
    int ledMax = 20;

    public View.OnClickListener ledAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            // The bound is inclusive of ledMax: 19 steps to 20, and 20 stays 20.
            if (ledValue < ledMax) {
                ledValue += 1;
                ledIntenseSeek.setProgress(ledValue);
                ledIntenseText.setText("LED Intensity -" + String.valueOf(ledValue));
                ledDialog.setTitle("Value: " + ledValue);
            }
        }
    };

    /**
     * Computed during construction from the kernel release string as 3, 50000 or 1. It is the bar
     * maximum, so with 50000 each plus or minus press moves by one unit out of 50000.
     */
    int gpuMax = getKernelBoostMax();

    public View.OnClickListener gpuAddListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            // Plus can reach gpuMax itself; the label text below is the same whatever gpuMax is.
            if (gpuValue < gpuMax) {
                gpuValue += 1;
                gpuBoostSeek.setProgress(gpuValue);
                gpuBoostText.setText("0 - disabled, 3 - aggressive: " + String.valueOf(gpuValue));
                gpuDialog.setTitle("Value: " + gpuValue);
            }
        }
    };

    /**
     * Stops at 0. The seek listener fired by setProgress repeats the label and title update that
     * follows.
     */
    private View.OnClickListener syVibMinusListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (syVibValue > 0) {
                syVibValue -= 1;
                syVibSeek.setProgress(syVibValue);
                syVibText.setText("Vibrator Voltage = " + String.valueOf((syVibValue * 100)) + "mV");
                syVibDialog.setTitle("Value: " + (syVibValue * 100));
            }
        }
    };

    /**
     * Sends the scaled value, so 27 becomes "2700", to the voltage node getVibVoltagePath picks
     * when apply is clicked.
     */
    private View.OnClickListener syVibApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf((syVibValue * 100)),
                    getVibVoltagePath(),
                    syVibKey,
                    getContext()
            );

            notifications.showShortToast(getVibVoltagePath() + " = " + String.valueOf((syVibValue * 100)));
            syVibDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * getBlnSpeedPath prefers the button-backlight speed node, but blnSpeedMax was chosen from the
     * indicator node. With both nodes present, the value is capped at 2 and sent for the
     * button-backlight node.
     */
    private View.OnClickListener blnSpeedApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(blnSpeedValue),
                    getBlnSpeedPath(),
                    blnSpeedKey,
                    getContext()
            );

            notifications.showShortToast(getBlnSpeedPath() + " = " + String.valueOf(blnSpeedValue));
            blnSpeedDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Same source as blnDimTimesMax: the button-backlight max node, or 50 when that node is
     * missing. Like the other construction-time reads, a parse failure here happens while the
     * fragment is being built.
     */
    int blnTimesMax = readBlnNumberMax();

    /**
     * Plus can reach blnTimesMax itself; the bar and label are then refreshed through
     * blnTimesSeekListener as well.
     */
    public View.OnClickListener blnTimesAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (blnTimesValue < blnTimesMax) {
                blnTimesValue += 1;
                blnTimesSeek.setProgress(blnTimesValue);
                blnTimesText.setText("BLN Times = " + String.valueOf(blnTimesValue));
                blnTimesDialog.setTitle("Value: " + blnTimesValue);
            }
        }
    };

    /**
     * Upper bound for the BLN light level bar and plus button.
     */
    int levelMax = 20;

    public View.OnClickListener levelAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (levelValue < levelMax) {
                levelValue += 1;
                blnLevelSeek.setProgress(levelValue);
                blnLevelText.setText("BLN Level = " + String.valueOf(levelValue));
                blnLevelDialog.setTitle("Value: " + levelValue);
            }
        }
    };

    /**
     * Upper bound for the backlight minimum bar and plus button.
     */
    int dimmerMax = 150;

    public View.OnClickListener dimmerAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (dimmerValue < dimmerMax) {
                dimmerValue += 1;
                dimmerSeek.setProgress(dimmerValue);
                dimmerText.setText("Backlight Dimmer = " + String.valueOf(dimmerValue));
                dimmerDialog.setTitle("Value: " + dimmerValue);
            }
        }
    };

    /**
     * Read during construction from dt2slWaitMaxPath, or 1 when that node is absent, which leaves
     * the bar with only 0 and 1.
     */
    int dt2slMax = readDt2slWaitMax();

    public View.OnClickListener dt2slAddListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (dt2slValue < dt2slMax) {
                dt2slValue += 1;
                dt2slSeek.setProgress(dt2slValue);
                dt2slText.setText("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(dt2slValue));
                dt2slDialog.setTitle("Value: " + dt2slValue);
            }
        }
    };

    /**
     * Default theme. onCreateView replaces it with the THEMEID value from TweaksSettings when that
     * key is stored.
     */
    int themeId = R.style.AppThemeDark;

    /**
     * Fires for drags and for every setProgress call made by the buttons, keeping fpVibValue, the
     * label and the title in step with the bar.
     */
    private OnSeekBarChangeListener fpVibSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // This title carries the "ms" unit, but the plus and minus handlers call setProgress first
        // and then overwrite the title without it.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            fpVibValue = progress;
            fpVibText.setText("Fingerprint Vibe Duration = " + String.valueOf(fpVibValue) + "ms");
            fpVibDialog.setTitle("Value: " + fpVibValue + "ms");
        }
    };

    /**
     * Stops at 0; the duration never goes negative through the buttons.
     */
    private View.OnClickListener fpVibMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (fpVibValue > 0) {
                fpVibValue -= 1;
                fpVibSeek.setProgress(fpVibValue);
                fpVibText.setText("Fingerprint Vibe Duration = " + String.valueOf(fpVibValue) + "ms");
                fpVibDialog.setTitle("Value: " + fpVibValue);
            }
        }
    };

    /**
     * getLedLevelPath prefers the button-backlight blink level node over the indicator blink level
     * node, and that choice is made again on each click.
     */
    private View.OnClickListener ledApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(ledValue),
                    getLedLevelPath(),
                    ledIntenseKey,
                    getContext()
            );

            notifications.showShortToast(getLedLevelPath() + " = " + String.valueOf(ledValue));
            ledDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Keeps audioGainValue equal to the bar position, so a drag to 20 is what apply sends even
     * though plus stops at 19.
     */
    private OnSeekBarChangeListener audioGainSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            audioGainValue = progress;
            audioGainText.setText("Audio Gain = +" + String.valueOf(audioGainValue));
            audioGainDialog.setTitle("Value: " + audioGainValue);
        }
    };

    /**
     * Stops at 0; the bar listener refreshes the same text when setProgress runs.
     */
    private View.OnClickListener audioGainMinusListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (audioGainValue > 0) {
                audioGainValue -= 1;
                audioGainSeek.setProgress(audioGainValue);
                audioGainText.setText("Audio Gain = +" + String.valueOf(audioGainValue));
                audioGainDialog.setTitle("Value: " + audioGainValue);
            }
        }
    };

    /**
     * Always uses the fixed gpuBoostPath; no fallback node exists for GPU boost.
     */
    private View.OnClickListener gpuApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(gpuValue),
                    gpuBoostPath,
                    gpuBoostKey,
                    getContext()
            );

            notifications.showShortToast(gpuBoostPath + " = " + String.valueOf(gpuValue));
            gpuDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Keeps analogGainValue equal to the bar position, which is the only way to reach analogMax.
     */
    private OnSeekBarChangeListener analogGainSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            analogGainValue = progress;
            analogGainText.setText("Analog Gain = +" + String.valueOf(analogGainValue));
            analogGainDialog.setTitle("Value: " + analogGainValue);
        }
    };

    /**
     * Stops at 0, the same lower bound as the bar.
     */
    private View.OnClickListener analogGainMinusListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (analogGainValue > 0) {
                analogGainValue -= 1;
                analogGainSeek.setProgress(analogGainValue);
                analogGainText.setText("Analog Gain = +" + String.valueOf(analogGainValue));
                analogGainDialog.setTitle("Value: " + analogGainValue);
            }
        }
    };

    /**
     * getBlnTimesPath chooses the button-backlight number node when it exists, otherwise the
     * indicator number node.
     */
    private View.OnClickListener blnTimesApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(blnTimesValue),
                    getBlnTimesPath(),
                    blnTimesKey,
                    getContext()
            );

            notifications.showShortToast(getBlnTimesPath() + " = " + String.valueOf(blnTimesValue));
            blnTimesDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * progress is in hundreds of millivolts; the label and title multiply it by 100, so progress
     * 12 shows 1200mV.
     */
    private OnSeekBarChangeListener syVibSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            syVibValue = progress;
            syVibText.setText("Vibrator Voltage = " + String.valueOf((syVibValue * 100)) + "mV");
            syVibDialog.setTitle("Value: " + (syVibValue * 100));

        }
    };

    /**
     * Shared state with the plus and minus handlers: blnDimTimesValue is what apply sends.
     */
    private OnSeekBarChangeListener blnDimTimesSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            blnDimTimesValue = progress;
            blnDimTimesText.setText("BLN Dim Times = " + String.valueOf(blnDimTimesValue));
            blnDimTimesDialog.setTitle("Value: " + blnDimTimesValue);

        }
    };

    /**
     * Stops at 0; the upper bound is enforced only by the plus handler and the bar max.
     */
    private View.OnClickListener blnDimTimesMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (blnDimTimesValue > 0) {
                blnDimTimesValue -= 1;
                blnDimTimesSeek.setProgress(blnDimTimesValue);
                blnDimTimesText.setText("BLN Dim Times = " + String.valueOf(blnDimTimesValue));
                blnDimTimesDialog.setTitle("Value: " + blnDimTimesValue);
            }
        }
    };

    /**
     * Mirrors the bar into blnSpeedValue, whose bar max is 2 or 9 depending on the indicator speed
     * node.
     */
    private OnSeekBarChangeListener blnSpeedSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            blnSpeedValue = progress;
            blnSpeedText.setText("BLN Speed (higher is faster) = " + String.valueOf(blnSpeedValue));
            blnSpeedDialog.setTitle("Value: " + blnSpeedValue);

        }
    };

    /**
     * Stops at 0, whichever of the two maxima is in effect.
     */
    private View.OnClickListener blnSpeedMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (blnSpeedValue > 0) {
                blnSpeedValue -= 1;
                blnSpeedSeek.setProgress(blnSpeedValue);
                blnSpeedText.setText("BLN Speed (higher is faster) = " + String.valueOf(blnSpeedValue));
                blnSpeedDialog.setTitle("Value: " + blnSpeedValue);
            }
        }
    };

    /**
     * Uses getDimNumberPath, which always returns dimNumberPath, the indicator dim number node.
     */
    private View.OnClickListener blnDimTimesApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(blnDimTimesValue),
                    getDimNumberPath(),
                    blnDimTimesKey,
                    getContext()
            );

            notifications.showShortToast(getDimNumberPath() + " = " + String.valueOf(blnDimTimesValue));
            blnDimTimesDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * A drag can set the intensity to 0 even though the minus button never goes below 1.
     */
    private OnSeekBarChangeListener ledSeekListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ledValue = progress;
            ledIntenseText.setText("LED Intensity -" + String.valueOf(ledValue));
            ledDialog.setTitle("Value: " + ledValue);

        }
    };

    private View.OnClickListener ledMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            // The bound is 1 rather than 0: from 2, one press gives 1, and further presses do
            // nothing.
            if (ledValue > 1) {
                ledValue -= 1;
                ledIntenseSeek.setProgress(ledValue);
                ledIntenseText.setText("LED Intensity -" + String.valueOf(ledValue));
                ledDialog.setTitle("Value: " + ledValue);
            }
        }
    };

    /**
     * getBlnLevelPath prefers the button-backlight light level node and otherwise uses the
     * indicator light level node.
     */
    private View.OnClickListener levelApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(levelValue),
                    getBlnLevelPath(),
                    blnLevelKey,
                    getContext()
            );

            notifications.showShortToast(getBlnLevelPath() + " = " + String.valueOf(levelValue));
            blnLevelDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Mirrors the bar into gpuValue, whose range depends on the kernel release read during
     * construction.
     */
    private OnSeekBarChangeListener gpuSeekListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            gpuValue = progress;
            gpuBoostText.setText("0 - disabled, 3 - aggressive: " + String.valueOf(gpuValue));
            gpuDialog.setTitle("Value: " + gpuValue);

        }
    };

    /**
     * Stops at 0, which the label describes as disabled.
     */
    private View.OnClickListener gpuMinusListener = new View.OnClickListener() {
        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (gpuValue > 0) {
                gpuValue -= 1;
                gpuBoostSeek.setProgress(gpuValue);
                gpuBoostText.setText("0 - disabled, 3 - aggressive: " + String.valueOf(gpuValue));
                gpuDialog.setTitle("Value: " + gpuValue);
            }
        }
    };

    /**
     * Sends the value to dimmerMinPath with dimmerLevelKey; the dimmer on/off switch uses
     * dimmerPath and dimmerKey instead.
     */
    private View.OnClickListener dimmerApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(dimmerValue),
                    dimmerMinPath,
                    dimmerLevelKey,
                    getContext()
            );

            notifications.showShortToast(dimmerMinPath + " = " + String.valueOf(dimmerValue));
            dimmerDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Mirrors the bar into blnTimesValue, which apply sends.
     */
    private OnSeekBarChangeListener blnTimesSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            blnTimesValue = progress;
            blnTimesText.setText("BLN Times = " + String.valueOf(blnTimesValue));
            blnTimesDialog.setTitle("Value: " + blnTimesValue);

        }
    };

    /**
     * Stops at 0, the bar's own minimum.
     */
    private View.OnClickListener blnTimesMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (blnTimesValue > 0) {
                blnTimesValue -= 1;
                blnTimesSeek.setProgress(blnTimesValue);
                blnTimesText.setText("BLN Times = " + String.valueOf(blnTimesValue));
                blnTimesDialog.setTitle("Value: " + blnTimesValue);
            }
        }
    };

    /**
     * Always uses the fixed dt2slWaitPath; its maximum comes from the separate dt2slWaitMaxPath
     * node.
     */
    private View.OnClickListener dt2slApplyListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            RootShell.saveEchoValue(
                    String.valueOf(dt2slValue),
                    dt2slWaitPath,
                    dt2slLatencyKey,
                    getContext()
            );

            notifications.showShortToast(dt2slWaitPath + " = " + String.valueOf(dt2slValue));
            dt2slDialog.dismiss();
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
        }
    };

    /**
     * Mirrors the bar into levelValue for the BLN level apply.
     */
    private OnSeekBarChangeListener levelSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            levelValue = progress;
            blnLevelText.setText("BLN Level = " + String.valueOf(levelValue));
            blnLevelDialog.setTitle("Value: " + levelValue);

        }
    };

    /**
     * Stops at 0, the bar's own minimum.
     */
    private View.OnClickListener levelMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (levelValue > 0) {
                levelValue -= 1;
                blnLevelSeek.setProgress(levelValue);
                blnLevelText.setText("BLN Level = " + String.valueOf(levelValue));
                blnLevelDialog.setTitle("Value: " + levelValue);
            }
        }
    };

    /**
     * Mirrors the bar into dimmerValue, the pending backlight minimum.
     */
    private OnSeekBarChangeListener dimmerSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            dimmerValue = progress;
            dimmerText.setText("Backlight Dimmer = " + String.valueOf(dimmerValue));
            dimmerDialog.setTitle("Value: " + dimmerValue);

        }
    };

    /**
     * Stops at 0, the bar's own minimum.
     */
    private View.OnClickListener dimmerMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (dimmerValue > 0) {
                dimmerValue -= 1;
                dimmerSeek.setProgress(dimmerValue);
                dimmerText.setText("Backlight Dimmer = " + String.valueOf(dimmerValue));
                dimmerDialog.setTitle("Value: " + dimmerValue);
            }
        }
    };

    /**
     * Mirrors the bar into dt2slValue, the pending second-tap wait.
     */
    private OnSeekBarChangeListener dt2slSeekListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            dt2slValue = progress;
            dt2slText.setText("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(dt2slValue));
            dt2slDialog.setTitle("Value: " + dt2slValue);
        }
    };

    /**
     * Stops at 0, the bar's own minimum.
     */
    private View.OnClickListener dt2slMinusListener = new View.OnClickListener() {

        public void onClick(View v) {
            vibrator.vibrate(vibrationDuration);
            if (dt2slValue > 0) {
                dt2slValue -= 1;
                dt2slSeek.setProgress(dt2slValue);
                dt2slText.setText("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(dt2slValue));
                dt2slDialog.setTitle("Value: " + dt2slValue);
            }
        }
    };

    /**
     * Returns the button-backlight BLN number max when that node exists, otherwise 50. It runs
     * from field initializers, so text that Integer.parseInt rejects throws NumberFormatException
     * while the fragment is being constructed.
     */
    public int readBlnNumberMax() {
        if (FileUtils.exists(blnNumberMaxPath, true)) {
            String valueStr = FileUtils.readValue(blnNumberMaxPath);
            int max = Integer.parseInt(valueStr);
            return max;
        } else
            return 50;
    }

    /**
     * Returns the node's maximum second-tap wait, or 1 when the node is absent. Like
     * readBlnNumberMax, it runs during construction, so unparsable node text makes construction
     * fail.
     */
    public int readDt2slWaitMax() {
        if (FileUtils.exists(dt2slWaitMaxPath, true)) {
            String valueStr = FileUtils.readValue(dt2slWaitMaxPath);
            int max = Integer.parseInt(valueStr);
            return max;
        } else
            return 1;
    }

    /**
     * Chooses the fpf node when it exists; otherwise it returns the homebutton node without
     * checking that one, so callers run their own existence test on the result.
     */
    public String getFpPath() {
        if (FileUtils.exists("/sys/fpf/fpf", true)) {
            return "/sys/fpf/fpf";
        } else {
            return "/sys/homebutton/enable";
        }
    }

    /**
     * Same rule as getFpPath: the fpf vib_strength node if present, else the homebutton
     * vib_strength node, which is returned unchecked.
     */
    public String getVibStrengthPath() {
        if (FileUtils.exists("/sys/fpf/vib_strength", true)) {
            return "/sys/fpf/vib_strength";
        } else {
            return "/sys/homebutton/vib_strength";
        }
    }

    /**
     * Besides returning the GPU boost maximum, stores the release string in kernelVersion. A
     * release containing the first marker string gives 3, one containing the second gives 50000,
     * and any other gives 1.
     */
    public int getKernelBoostMax() {
        kernelVersion = RootShell.getKernelRelease();

        String clsKernel = ("cleanslate");
        String elementalKernel = ("ElementalX");

        // The checks run in order, so a release string containing both markers yields 3.
        if (kernelVersion.contains(clsKernel)) {
            return 3;
        } else if (kernelVersion.contains(elementalKernel)) {
            return 50000;
        } else {
            return 1;
        }
    }

    /**
     * Prefers the sweep2sleep directory node and falls back to the android_touch node without
     * checking it; onCreate and onPreferenceChange both call this again instead of caching the
     * result.
     */
    public String getSweep2SleepPath() {
        if (FileUtils.exists("/sys/sweep2sleep/sweep2sleep", true)) {
            return "/sys/sweep2sleep/sweep2sleep";
        } else {
            return "/sys/android_touch/sweep2sleep";
        }
    }

    /**
     * True when the release string contains "perf" anywhere in it; it also overwrites
     * kernelVersion.
     */
    public boolean isPerfKernel() {
        kernelVersion = RootShell.getKernelRelease();
        String perfKernel = ("perf");

        if (kernelVersion.contains(perfKernel)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both branches return dimNumberPath, so the result is always the indicator dim number node
     * whether or not it exists.
     */
    public String getDimNumberPath() {
        String path = dimNumberPath;
        if (!FileUtils.exists(path, true)) {
            return dimNumberPath;
        } else {
            return path;
        }
    }

    /**
     * Button-backlight light level if that node exists, otherwise the indicator light level node,
     * which may itself be absent; onCreate tests the returned path before keeping the entry.
     */
    public String getBlnLevelPath() {
        String path = buttonLevelPath;
        if (!FileUtils.exists(path, true)) {
            return ledLevelPath;
        } else {
            return path;
        }
    }

    /**
     * Button-backlight speed node when present, else the indicator speed node; the dialog's
     * maximum is decided separately from blnSpeedPath.
     */
    public String getBlnSpeedPath() {
        String path = buttonBlnSpeedPath;
        if (!FileUtils.exists(path, true)) {
            return blnSpeedPath;
        } else {
            return path;
        }
    }

    /**
     * Button-backlight BLN number node when present, else the indicator one.
     */
    public String getBlnTimesPath() {
        String path = buttonBlnNumberPath;
        if (!FileUtils.exists(path, true)) {
            return blnNumberPath;
        } else {
            return path;
        }
    }

    /**
     * Button-backlight blink level node when present, else the indicator blink level node.
     */
    public String getLedLevelPath() {
        String path = buttonBlinkLevelPath;
        if (!FileUtils.exists(path, true)) {
            return ledBlinkLevelPath;
        } else {
            return path;
        }
    }

    /**
     * The devices/virtual voltage node when present, else the class timed_output node, which is
     * returned without its own check.
     */
    public String getVibVoltagePath() {
        String path = vibVoltagePath;
        if (!FileUtils.exists(path, true)) {
            return vibVoltageSysPath;
        } else {
            return path;
        }
    }

    /**
     * Every block below follows one pattern: fetch the preference, attach this fragment as its
     * listener, then either preset the control from its node or remove it from its category when
     * the node is absent. After each group, the category is removed when none of its nodes exist.
     * Each child is removed before its category, because findPreference cannot reach a child once
     * its category has been detached from the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findPreference call; before the resource is inflated, each lookup
        // returns null and the next dereference throws.
        addPreferencesFromResource(R.xml.kernel_prefs);
        // The listener fields call into notifications, vibrator and dialogFactory, which are null
        // until this point. They must stay in onCreate ahead of any preference wiring.
        notifications = new TweaksNotifications(this.getContext());

        // Obtained from the system service before any listener can fire; every click handler calls
        // vibrate on it first.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        dialogFactory = new SeekDialogBuilder(getContext());

        SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
        //Default preference
        currentPref = findPreference("kernel_version");

        // Calls getKernelRelease again instead of reading kernelVersion, and shows release and
        // version on two lines of the summary.
        findPreference("kernel_version").setSummary(RootShell.getKernelRelease() + "\n" + RootShell.getKernelVersion());

        // Read once; the same board name also decides, at the end of this method, whether the
        // warning category stays.
        String boardName = PropertyReader.getProperty("ro.product.board");
        // This must run before the flash-notification and reminder switches and the led_category
        // test below read these two paths.
        // onPreferenceClick uses the reassigned values too.
        if (boardName.equals("msm8996")) {
            flashBlinkPath = "/sys/class/leds/button-backlight/bln_flash_blink";
            vibNotifyPath = "/sys/class/leds/button-backlight/bln_vib_notification";
        }

        //Sweep2Sleep
        currentPref = findPreference("tweaks_sweep_sleep");
        // The sweep list is the only entry wired to onPreferenceChange; all others use click
        // handling.
        currentPref.setOnPreferenceChangeListener(this);
        sweepSleepPref = (ListPreference) findPreference("tweaks_sweep_sleep");
        // Preselects the list entry whose value exactly equals the node text; if none matches, the
        // list keeps whatever value it already had.
        if (FileUtils.exists(getSweep2SleepPath(), true)) {
            String currentValue = FileUtils.readValue(getSweep2SleepPath());
            CharSequence[] entryValues = sweepSleepPref.getEntryValues();
            for (int i = 0; i < entryValues.length; i++) {
                CharSequence entry = entryValues[i];
                if (entry.equals(currentValue)) {
                    sweepSleepPref.setValueIndex(i);
                    break;
                }
            }
        } else {
            // With no sweep node, the list is removed from buttons_category, and
            // onPreferenceChange can then never receive it.
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("tweaks_sweep_sleep"));

        }
        currentPref = findPreference("tweaks_fp_vib");
        currentPref.setOnPreferenceClickListener(this);
        fpVibPref = findPreference("tweaks_fp_vib");

        // The fingerprint vibration entry is dropped when the node getVibStrengthPath returns does
        // not exist.
        if (!FileUtils.exists(getVibStrengthPath(), true) && !FileUtils.exists(getVibStrengthPath(), true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("tweaks_fp_vib"));
        }
        currentPref = findPreference("tweaks_fp_dt2s");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference dt2sPref = (SwitchPreference) findPreference("tweaks_fp_dt2s");
        // The switch shows off when the node reads "1" or "0" and on for any other text. The click
        // handler writes "2" to turn it on and "1" to turn it off, so "2" shows checked and "1"
        // unchecked.
        if (FileUtils.exists(getFpPath(), true)) {
            String currentValue = FileUtils.readValue(getFpPath());
            if (currentValue.equals("1") || currentValue.equals("0")) {
                dt2sPref.setChecked(false);
            } else {
                dt2sPref.setChecked(true);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("tweaks_fp_dt2s"));
        }
        String mainKeysStr = PropertyReader.getProperty(mainKeysProp);
        // A mainkeys value of "0" means the on-screen navigation bar is active. The switch is then
        // forced off and disabled. This runs even when the switch was already removed from its
        // category above, because dt2sPref still refers to the object.
        if (mainKeysStr.equals("0")) {
            dt2sPref.setChecked(false);
            dt2sPref.setEnabled(false);
            dt2sPref.setSummaryOff("Please disable navbar if you want to use this option");
            dt2sPref.setSummaryOn("Please disable navbar if you want to use this option");
        }
        currentPref = findPreference("tweaks_fp_dt2sl");
        currentPref.setOnPreferenceClickListener(this);
        dt2slPref = findPreference("tweaks_fp_dt2sl");
        // The second-tap wait entry depends only on dt2slWaitPath; the max node is not consulted
        // here.
        if (!FileUtils.exists(dt2slWaitPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("tweaks_fp_dt2sl"));
        }
        //Squeeze To Sleep
        currentPref = findPreference("squeeze_sleep");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference squeezeSleepPref = (SwitchPreference) findPreference("squeeze_sleep");
        // Checked only for an exact "1"; any other text, including "0", shows the switch off. The
        // swipe, wake and peek blocks below follow the same rule with their own nodes.
        if (FileUtils.exists(squeezeSleepPath, true)) {
            String currentValue = FileUtils.readValue(squeezeSleepPath);
            if (currentValue.equals("1")) {
                squeezeSleepPref.setChecked(true);
            } else {
                squeezeSleepPref.setChecked(false);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("squeeze_sleep"));
        }
        //Squeeze Swipe
        currentPref = findPreference("squeeze_swipe");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference squeezeSwipePref = (SwitchPreference) findPreference("squeeze_swipe");
        if (FileUtils.exists(squeezeSwipePath, true)) {
            String currentValue = FileUtils.readValue(squeezeSwipePath);
            if (currentValue.equals("1")) {
                squeezeSwipePref.setChecked(true);
            } else {
                squeezeSwipePref.setChecked(false);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("squeeze_swipe"));
        }
        //Squeeze Wake
        currentPref = findPreference("squeeze_wake");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference squeezeWakePref = (SwitchPreference) findPreference("squeeze_wake");
        if (FileUtils.exists(squeezeWakePath, true)) {
            String currentValue = FileUtils.readValue(squeezeWakePath);
            if (currentValue.equals("1")) {
                squeezeWakePref.setChecked(true);
            } else {
                squeezeWakePref.setChecked(false);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("squeeze_wake"));
        }
        //Squeeze Peek
        currentPref = findPreference("squeeze_peek");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference squeezePeekPref = (SwitchPreference) findPreference("squeeze_peek");
        if (FileUtils.exists(squeezePeekPath, true)) {
            String currentValue = FileUtils.readValue(squeezePeekPath);
            if (currentValue.equals("1")) {
                squeezePeekPref.setChecked(true);
            } else {
                squeezePeekPref.setChecked(false);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("buttons_category");
            prefCatScreen.removePreference(findPreference("squeeze_peek"));
        }

        // buttons_category is dropped only when all seven of its nodes are absent. The sweep,
        // fingerprint and vibration checks go through the same getters their entries used, so the
        // two tests agree.
        if (!FileUtils.exists(squeezePeekPath, true) && !FileUtils.exists(squeezeSleepPath, true) && !FileUtils.exists(squeezeWakePath, true) && !FileUtils.exists(getSweep2SleepPath(), true) && !FileUtils.exists(getVibStrengthPath(), true) && !FileUtils.exists(getFpPath(), true) && !FileUtils.exists(dt2slWaitPath, true)) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("buttons_category"));
        }
        //Dimmer
        currentPref = findPreference("tweaks_dimmer");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference dimmerPref = (SwitchPreference) findPreference("tweaks_dimmer");
        // The dimmer switch shows off only for an exact "N"; any other text shows it on.
        if (FileUtils.exists(dimmerPath, true)) {
            String currentValue = FileUtils.readValue(dimmerPath);
            if (currentValue.equals("N")) {
                dimmerPref.setChecked(false);
            } else {
                dimmerPref.setChecked(true);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("dimmer_category");
            prefCatScreen.removePreference(findPreference("tweaks_dimmer"));
        }
        currentPref = findPreference("tweaks_dimmer_value");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("tweaks_dimmer_value");
        // The dimmer value entry depends on dimmerMinPath, which is the node its dialog reads and
        // writes.
        if (!FileUtils.exists(dimmerMinPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("dimmer_category");
            prefCatScreen.removePreference(findPreference("tweaks_dimmer_value"));
        }

        // dimmer_category disappears only when both the switch node and the minimum node are
        // missing.
        if (!FileUtils.exists(dimmerPath, true) && !FileUtils.exists(dimmerMinPath, true)) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("dimmer_category"));
        }

        //BLN
        currentPref = findPreference("tweaks_bln");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference blnPref = (SwitchPreference) findPreference("tweaks_bln");
        // The BLN switch stays when either node exists. The button-backlight node is read when
        // present, matching the node the click handler later reads and writes.
        if (!FileUtils.exists(indicatorBlnPath, true) && !FileUtils.exists(buttonBlnPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln"));
        } else {
            String path;
            String currentValue;
            if (FileUtils.exists(buttonBlnPath, true)) {
                path = buttonBlnPath;
            } else {
                path = indicatorBlnPath;
            }
            currentValue = FileUtils.readValue(path);
            if (currentValue.equals("0")) {
                blnPref.setChecked(false);
            } else {
                blnPref.setChecked(true);
            }
        }

        //BLN Dim
        currentPref = findPreference("tweaks_bln_dim");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference blnDimPref = (SwitchPreference) findPreference("tweaks_bln_dim");
        // Inverted sense: a node reading "0" shows the switch checked, and any other value shows
        // it unchecked.
        if (FileUtils.exists(dimBlinkPath, true)) {
            String currentValue = FileUtils.readValue(dimBlinkPath);
            if (currentValue.equals("0")) {
                blnDimPref.setChecked(true);
            } else {
                blnDimPref.setChecked(false);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln_dim"));
        }
        //BLN Charging
        currentPref = findPreference("tweaks_bln_charging");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference blnChargingPref = (SwitchPreference) findPreference("tweaks_bln_charging");
        // Inverted like the dim switch: "0" on the charging node shows checked.
        if (FileUtils.exists(chargingPath, true)) {
            String currentValue = FileUtils.readValue(chargingPath);
            if (currentValue.equals("0")) {
                blnChargingPref.setChecked(true);
            } else {
                blnChargingPref.setChecked(false);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln_charging"));
        }
        currentPref = findPreference("tweaks_bln_speed");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("tweaks_bln_speed");
        // Each numeric BLN entry is kept only if the node its getter selects exists, so these
        // checks use the same path the dialog will read.
        if (!FileUtils.exists(getBlnSpeedPath(), true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln_speed"));
        }
        currentPref = findPreference("tweaks_bln_times");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("tweaks_bln_times");
        if (!FileUtils.exists(getBlnTimesPath(), true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln_times"));
        }
        currentPref = findPreference("tweaks_bln_dim_times");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("tweaks_bln_dim_times");
        // getDimNumberPath always yields the indicator dim number node, so only that node decides
        // here.
        if (!FileUtils.exists(getDimNumberPath(), true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln_dim_times"));
        }
        currentPref = findPreference("tweaks_bln_level");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("tweaks_bln_level");
        if (!FileUtils.exists(getBlnLevelPath(), true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("bln_category");
            prefCatScreen.removePreference(findPreference("tweaks_bln_level"));
        }

        //Flash on Notification
        currentPref = findPreference("tweaks_flash_notif");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference flashNotifPref = (SwitchPreference) findPreference("tweaks_flash_notif");
        // flashBlinkPath may already point at the button-backlight node on msm8996; "0" shows off
        // and any other text shows on.
        if (FileUtils.exists(flashBlinkPath, true)) {
            String currentValue = FileUtils.readValue(flashBlinkPath);
            if (currentValue.equals("0")) {
                flashNotifPref.setChecked(false);
            } else {
                flashNotifPref.setChecked(true);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("led_category");
            prefCatScreen.removePreference(findPreference("tweaks_flash_notif"));
        }
        //KAD
        currentPref = findPreference("kad");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference kadPref = (SwitchPreference) findPreference("kad");
        // The KAD switch belongs to misc_category; "0" shows it off.
        if (FileUtils.exists(kadPath, true)) {
            String currentValue = FileUtils.readValue(kadPath);
            if (currentValue.equals("0")) {
                kadPref.setChecked(false);
            } else {
                kadPref.setChecked(true);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("misc_category");
            prefCatScreen.removePreference(findPreference("kad"));
        }
        //Notification reminder
        currentPref = findPreference("tweaks_flash_notif_remind");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference flashRemindPref = (SwitchPreference) findPreference("tweaks_flash_notif_remind");
        // Uses vibNotifyPath after the board-specific reassignment; "0" shows off.
        if (FileUtils.exists(vibNotifyPath, true)) {
            String currentValue = FileUtils.readValue(vibNotifyPath);
            if (currentValue.equals("0")) {
                flashRemindPref.setChecked(false);
            } else {
                flashRemindPref.setChecked(true);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("led_category");
            prefCatScreen.removePreference(findPreference("tweaks_flash_notif_remind"));
        }

        // The BLN category is removed only if none of its entries' nodes exist.
        if (!FileUtils.exists(buttonBlnPath, true) && !FileUtils.exists(indicatorBlnPath, true) && !FileUtils.exists(dimBlinkPath, true) && !FileUtils.exists(chargingPath, true) && !FileUtils.exists(getBlnSpeedPath(), true) && !FileUtils.exists(getBlnTimesPath(), true) && !FileUtils.exists(getDimNumberPath(), true) && !FileUtils.exists(getBlnLevelPath(), true)) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("bln_category"));
        }
        //Battery colored LED
        currentPref = findPreference("tweaks_color_battery");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference batteryColorPref = (SwitchPreference) findPreference("tweaks_color_battery");
        // Kept when either battery-color node exists, and it reads the button-backlight one first,
        // in the same order as the click handler.
        if (!FileUtils.exists(buttonBatteryColorPath, true) && !FileUtils.exists(batteryColorPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("led_category");
            prefCatScreen.removePreference(findPreference("tweaks_color_battery"));
        } else {
            String path;
            String currentValue;
            if (FileUtils.exists(buttonBatteryColorPath, true)) {
                path = buttonBatteryColorPath;
            } else {
                path = batteryColorPath;
            }
            currentValue = FileUtils.readValue(path);
            if (currentValue.equals("0")) {
                batteryColorPref.setChecked(false);
            } else {
                batteryColorPref.setChecked(true);
            }
        }
        //LED Brightness
        currentPref = findPreference("tweaks_led_bright");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("tweaks_led_bright");
        // The brightness entry is kept only if the blink level node getLedLevelPath selects
        // exists.
        if (!FileUtils.exists(getLedLevelPath(), true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("led_category");
            prefCatScreen.removePreference(findPreference("tweaks_led_bright"));
        }
        //LED Pulse
        currentPref = findPreference("tweaks_led_pulse");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference ledPulsePref = (SwitchPreference) findPreference("tweaks_led_pulse");
        // Same two-node choice as battery color, button-backlight first, then the indicator pulse
        // node.
        if (!FileUtils.exists(buttonPulsePath, true) && !FileUtils.exists(ledPulsePath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("led_category");
            prefCatScreen.removePreference(findPreference("tweaks_led_pulse"));
        } else {
            String path;
            String currentValue;
            if (FileUtils.exists(buttonPulsePath, true)) {
                path = buttonPulsePath;
            } else {
                path = ledPulsePath;
            }
            currentValue = FileUtils.readValue(path);
            if (currentValue.equals("0")) {
                ledPulsePref.setChecked(false);
            } else {
                ledPulsePref.setChecked(true);
            }
        }
        // led_category is dropped only when all seven LED-related nodes are missing;
        // indicatorPulsePath is the same path as ledPulsePath used just above.
        if (!FileUtils.exists(buttonPulsePath, true) && !FileUtils.exists(indicatorPulsePath, true) && !FileUtils.exists(getLedLevelPath(), true) && !FileUtils.exists(buttonBatteryColorPath, true) && !FileUtils.exists(batteryColorPath, true) && !FileUtils.exists(flashBlinkPath, true) && !FileUtils.exists(vibNotifyPath, true)) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("led_category"));
        }

        //Headphone Gain
        currentPref = findPreference("tweaks_audio_gain");
        currentPref.setOnPreferenceClickListener(this);
        audioGainPref = findPreference("tweaks_audio_gain");
        // The headphone gain entry is kept only if the gain node exists.
        if (!FileUtils.exists(headphoneGainPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("audio_category");
            prefCatScreen.removePreference(findPreference("tweaks_audio_gain"));
        }
        //Headphone PA Gain
        currentPref = findPreference("tweaks_analog_audio_gain");
        currentPref.setOnPreferenceClickListener(this);
        // audioGainPref is reassigned here and from now on refers to the analog entry.
        audioGainPref = findPreference("tweaks_analog_audio_gain");
        if (!FileUtils.exists(headphonePaGainPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("audio_category");
            prefCatScreen.removePreference(findPreference("tweaks_analog_audio_gain"));
        }

        // audio_category goes only when both gain nodes are absent.
        if (!FileUtils.exists(headphonePaGainPath, true) && !FileUtils.exists(headphoneGainPath, true)) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("audio_category"));
        }

        //Fast charge
        currentPref = findPreference("tweaks_fast_charge");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference fastChargePref = (SwitchPreference) findPreference("tweaks_fast_charge");
        // The fast charge switch shows off for "0" and on for any other text.
        if (FileUtils.exists(fastChargePath, true)) {
            String currentValue = FileUtils.readValue(fastChargePath);
            if (currentValue.equals("0")) {
                fastChargePref.setChecked(false);
            } else {
                fastChargePref.setChecked(true);
            }
        } else {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("misc_category");
            prefCatScreen.removePreference(findPreference("tweaks_fast_charge"));
        }
        //GPU Boost
        currentPref = findPreference("gpu_boost");
        currentPref.setOnPreferenceClickListener(this);
        valuePref = findPreference("gpu_boost");
        // The GPU entry depends only on the boost node; its maximum was fixed during construction.
        if (!FileUtils.exists(gpuBoostPath, true)) {
            PreferenceCategory prefCatScreen = (PreferenceCategory) findPreference("misc_category");
            prefCatScreen.removePreference(findPreference("gpu_boost"));
        }
        //SY Vib
        currentPref = findPreference("tweaks_sy_vib");
        // tweaks_sy_vib has no removal of its own. It disappears only along with misc_category,
        // whose test below includes the voltage node.
        currentPref.setOnPreferenceClickListener(this);
        syVibPref = findPreference("tweaks_sy_vib");
        // misc_category is dropped only when the KAD, GPU boost, fast charge and vibrator voltage
        // nodes are all absent.
        if (!FileUtils.exists(kadPath, true) && !FileUtils.exists(gpuBoostPath, true) && !FileUtils.exists(fastChargePath, true) && !FileUtils.exists(getVibVoltagePath(), true)) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("misc_category"));
        }
        // warn_category stays only when the release string contains "perf" and the board is
        // msm8996; failing either test removes it.
        if (!isPerfKernel() || !boardName.equals("msm8996")) {
            PreferenceScreen prefScreen = this.getPreferenceScreen();
            prefScreen.removePreference(findPreference("warn_category"));
        }
    }

    /**
     * Reads THEMEID each time the view is built, so a theme stored elsewhere applies on the next
     * rebuild. Only AppThemeDark selects the dark color; any other stored id gets the light one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeId = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getInt("THEMEID", themeId);
        int bgColor;
        if (themeId == R.style.AppThemeDark) {
            bgColor = getResources().getColor(R.color.primary_material_dark);
        } else {
            bgColor = getResources().getColor(R.color.primary_material_light);
        }

        // The standard PreferenceFragment view is built first, and the background color is then
        // applied to its root.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        try {
            v.setBackgroundColor(bgColor);
        } catch (Exception ex) {
            // The fallback is opaque black.
            v.setBackgroundColor(Color.BLACK);
        }
        return v;
    }

    /**
     * Acts only for sweepSleepPref, returning true so the ListPreference keeps newValue; false is
     * returned for anything else, which rejects the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == sweepSleepPref) {
            vibrator.vibrate(vibrationDuration);
            // The value sent is always one of the list's own entry values, never newValue itself.
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            // Falls back to the first entry when the new value is not listed
            String currentValue = entryValues[0] + "";
            for (int i = 0; i < entryValues.length; i++) {
                CharSequence entry = entryValues[i];
                if (entry.equals(newValue)) {
                    currentValue = entryValues[i] + "";
                    break;
                }
            }
            // The chosen entry must be an integer string: "2" parses to 2 and is sent as "2". A
            // non-numeric entry makes parseInt throw here, outside any try block.
            int sweep2SleepValue = Integer.parseInt(currentValue);
            String sweep2SleepPath = getSweep2SleepPath();
            RootShell.saveEchoValue(
                    Integer.toString(sweep2SleepValue),
                    sweep2SleepPath,
                    sweep2SleepKey,
                    getContext()
            );
            // The toast shows the path actually used, which getSweep2SleepPath may have resolved
            // to the fallback node.
            notifications.showShortToast(sweep2SleepPath + " = " + Integer.toString(sweep2SleepValue));
            SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
            if (rootAccess == false) {
                notifications.showRebootNotification(getContext());
            }
            // Returning true only after the write lets the list's shown value follow the value
            // just sent.
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the preference key. The seek-dialog branches form one else-if chain and return
     * true once their dialog is wired. An exception in one shows a toast and falls through to the
     * later key tests, none of which match, ending at return false. The switch branches below do
     * not return early either.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (preference.getKey().equals("tweaks_fp_vib")) {
            try {
                vibrator.vibrate(vibrationDuration);
                // show() precedes the findViewById calls because an AlertDialog installs its
                // content view when it is first created, and the lookups would return null before
                // that. Every dialog uses the ids seekbar1, seek1Value, minus1, add1 and apply.
                fpVibDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.FPeVibration);
                fpVibDialog.show();
                fpVibSeek = (SeekBar) fpVibDialog.findViewById(R.id.seekbar1);
                fpVibText = (TextView) fpVibDialog.findViewById(R.id.seek1Value);
                fpVibMinusButton = (Button) fpVibDialog.findViewById(R.id.minus1);
                fpVibAddButton = (Button) fpVibDialog.findViewById(R.id.add1);
                fpVibApplyButton = (Button) fpVibDialog.findViewById(R.id.apply);
                // setMax comes before setProgress because the bar clamps progress to its maximum;
                // left at the default of 100, a larger stored value would be cut down.
                fpVibSeek.setMax(fpVibMax);
                // The node must hold a plain integer. Otherwise parseInt throws, the catch shows a
                // toast, and the already shown dialog stays open with no listeners attached.
                fpVibValue = Integer.parseInt(FileUtils.readValue(getVibStrengthPath()));
                fpVibSeek.setProgress(fpVibValue);
                fpVibText.setText("FingerPrint Vibe Duration = " + String.valueOf(fpVibValue) + "ms");
                // The listeners are attached after the initial setProgress, so loading the stored
                // value does not fire the seek listener.
                fpVibSeek.setOnSeekBarChangeListener(fpVibSeekListener);
                fpVibAddButton.setOnClickListener(fpVibAddListener);
                fpVibMinusButton.setOnClickListener(fpVibMinusListener);
                fpVibApplyButton.setOnClickListener(fpVibApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_audio_gain")) {
            try {
                vibrator.vibrate(vibrationDuration);
                audioGainDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eAudioGain);
                audioGainDialog.show();
                audioGainSeek = (SeekBar) audioGainDialog.findViewById(R.id.seekbar1);
                audioGainText = (TextView) audioGainDialog.findViewById(R.id.seek1Value);
                audioGainMinusButton = (Button) audioGainDialog.findViewById(R.id.minus1);
                audioGainAddButton = (Button) audioGainDialog.findViewById(R.id.add1);
                audioGainApplyButton = (Button) audioGainDialog.findViewById(R.id.apply);
                // Max is 20, but the stored node value can be anything; setProgress clamps a
                // larger one to 20.
                audioGainSeek.setMax(audioGainMax);
                // Keeps the first two characters of the node text and strips whitespace from them,
                // so "7 7" gives 7 and "15 15" gives 15. Text shorter than two characters makes
                // substring throw, which ends in the catch.
                audioGainValue = Integer.parseInt(FileUtils.readValue(headphoneGainPath).substring(0, 2).replaceAll("\\s", ""));
                audioGainSeek.setProgress(audioGainValue);
                audioGainText.setText("Audio Gain = +" + String.valueOf(audioGainValue));
                audioGainSeek.setOnSeekBarChangeListener(audioGainSeekListener);
                audioGainAddButton.setOnClickListener(audioGainAddListener);
                audioGainMinusButton.setOnClickListener(audioGainMinusListener);
                audioGainApplyButton.setOnClickListener(audioGainApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_analog_audio_gain")) {
            try {
                vibrator.vibrate(vibrationDuration);
                analogGainDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eAudioAnalogGain);
                analogGainDialog.show();
                analogGainSeek = (SeekBar) analogGainDialog.findViewById(R.id.seekbar1);
                analogGainText = (TextView) analogGainDialog.findViewById(R.id.seek1Value);
                analogGainMinusButton = (Button) analogGainDialog.findViewById(R.id.minus1);
                analogGainAddButton = (Button) analogGainDialog.findViewById(R.id.add1);
                analogGainApplyButton = (Button) analogGainDialog.findViewById(R.id.apply);
                analogGainSeek.setMax(analogMax);
                // Same two-character parse as headphone gain, applied to the PA gain node.
                analogGainValue = Integer.parseInt(FileUtils.readValue(headphonePaGainPath).substring(0, 2).replaceAll("\\s", ""));
                analogGainSeek.setProgress(analogGainValue);
                analogGainText.setText("Analog Gain = +" + String.valueOf(analogGainValue));
                analogGainSeek.setOnSeekBarChangeListener(analogGainSeekListener);
                analogGainAddButton.setOnClickListener(analogGainAddListener);
                analogGainMinusButton.setOnClickListener(analogGainMinusListener);
                analogGainApplyButton.setOnClickListener(analogGainApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_fp_dt2sl")) {
            try {
                vibrator.vibrate(vibrationDuration);
                dt2slDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eDT2SLSpeed);
                dt2slDialog.show();
                dt2slSeek = (SeekBar) dt2slDialog.findViewById(R.id.seekbar1);
                dt2slText = (TextView) dt2slDialog.findViewById(R.id.seek1Value);
                dt2slMinusButton = (Button) dt2slDialog.findViewById(R.id.minus1);
                dt2slAddButton = (Button) dt2slDialog.findViewById(R.id.add1);
                dt2slApplyButton = (Button) dt2slDialog.findViewById(R.id.apply);
                // dt2slMax was read during construction; a stored value above it is clamped by
                // setProgress.
                dt2slSeek.setMax(dt2slMax);
                dt2slValue = Integer.parseInt(FileUtils.readValue(dt2slWaitPath));
                dt2slSeek.setProgress(dt2slValue);
                dt2slText.setText("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(dt2slValue));
                dt2slSeek.setOnSeekBarChangeListener(dt2slSeekListener);
                dt2slAddButton.setOnClickListener(dt2slAddListener);
                dt2slMinusButton.setOnClickListener(dt2slMinusListener);
                dt2slApplyButton.setOnClickListener(dt2slApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_bln_speed")) {
            try {
                vibrator.vibrate(vibrationDuration);
                blnSpeedDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eBLNSpeed);
                blnSpeedDialog.show();
                blnSpeedSeek = (SeekBar) blnSpeedDialog.findViewById(R.id.seekbar1);
                blnSpeedText = (TextView) blnSpeedDialog.findViewById(R.id.seek1Value);
                blnSpeedMinusButton = (Button) blnSpeedDialog.findViewById(R.id.minus1);
                blnSpeedAddButton = (Button) blnSpeedDialog.findViewById(R.id.add1);
                blnSpeedApplyButton = (Button) blnSpeedDialog.findViewById(R.id.apply);
                // Indicator speed node present means a 0 to 2 range; otherwise 0 to 9.
                // blnSpeedAddListener repeats this choice on each press.
                if (FileUtils.exists(blnSpeedPath, true)) {
                    blnSpeedMax = 2;
                } else {
                    blnSpeedMax = 9;
                }
                blnSpeedSeek.setMax(blnSpeedMax);
                // The current value comes from the node getBlnSpeedPath picks, which may differ
                // from the node that decided the range.
                blnSpeedValue = Integer.parseInt(FileUtils.readValue(getBlnSpeedPath()));
                blnSpeedSeek.setProgress(blnSpeedValue);
                blnSpeedText.setText("BLN Speed (higher is faster) = " + String.valueOf(blnSpeedValue));
                blnSpeedSeek.setOnSeekBarChangeListener(blnSpeedSeekListener);
                blnSpeedAddButton.setOnClickListener(blnSpeedAddListener);
                blnSpeedMinusButton.setOnClickListener(blnSpeedMinusListener);
                blnSpeedApplyButton.setOnClickListener(blnSpeedApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_led_bright")) {
            try {
                vibrator.vibrate(vibrationDuration);
                ledDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eLEDIntense);
                ledDialog.show();
                ledIntenseSeek = (SeekBar) ledDialog.findViewById(R.id.seekbar1);
                ledIntenseText = (TextView) ledDialog.findViewById(R.id.seek1Value);
                ledMinusButton = (Button) ledDialog.findViewById(R.id.minus1);
                ledAddButton = (Button) ledDialog.findViewById(R.id.add1);
                ledApplyButton = (Button) ledDialog.findViewById(R.id.apply);
                ledIntenseSeek.setMax(ledMax);
                // The value is read from the same blink level node the apply handler will write.
                ledValue = Integer.parseInt(FileUtils.readValue(getLedLevelPath()));
                ledIntenseSeek.setProgress(ledValue);
                ledIntenseText.setText("LED Intensity -" + String.valueOf(ledValue));
                ledIntenseSeek.setOnSeekBarChangeListener(ledSeekListener);
                ledAddButton.setOnClickListener(ledAddListener);
                ledMinusButton.setOnClickListener(ledMinusListener);
                ledApplyButton.setOnClickListener(ledApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("gpu_boost")) {
            try {
                vibrator.vibrate(vibrationDuration);
                gpuDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eGPUBoost);
                gpuDialog.show();
                gpuBoostSeek = (SeekBar) gpuDialog.findViewById(R.id.seekbar1);
                gpuBoostText = (TextView) gpuDialog.findViewById(R.id.seek1Value);
                gpuMinusButton = (Button) gpuDialog.findViewById(R.id.minus1);
                gpuAddButton = (Button) gpuDialog.findViewById(R.id.add1);
                gpuApplyButton = (Button) gpuDialog.findViewById(R.id.apply);
                // With gpuMax at 50000, the bar covers every integer from 0 to 50000; with 1, only
                // 0 and 1.
                gpuBoostSeek.setMax(gpuMax);
                gpuValue = Integer.parseInt(FileUtils.readValue(gpuBoostPath));
                gpuBoostSeek.setProgress(gpuValue);
                gpuBoostText.setText("0 - disabled, 3 - aggressive: " + String.valueOf(gpuValue));
                gpuBoostSeek.setOnSeekBarChangeListener(gpuSeekListener);
                gpuAddButton.setOnClickListener(gpuAddListener);
                gpuMinusButton.setOnClickListener(gpuMinusListener);
                gpuApplyButton.setOnClickListener(gpuApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_bln_times")) {
            try {
                vibrator.vibrate(vibrationDuration);
                blnTimesDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eBLNTimes);
                blnTimesDialog.show();
                blnTimesSeek = (SeekBar) blnTimesDialog.findViewById(R.id.seekbar1);
                blnTimesText = (TextView) blnTimesDialog.findViewById(R.id.seek1Value);
                blnTimesMinusButton = (Button) blnTimesDialog.findViewById(R.id.minus1);
                blnTimesAddButton = (Button) blnTimesDialog.findViewById(R.id.add1);
                blnTimesApplyButton = (Button) blnTimesDialog.findViewById(R.id.apply);
                // blnTimesMax comes from the button-backlight max node, or 50, and was fixed
                // during construction.
                blnTimesSeek.setMax(blnTimesMax);
                blnTimesValue = Integer.parseInt(FileUtils.readValue(getBlnTimesPath()));
                blnTimesSeek.setProgress(blnTimesValue);
                blnTimesText.setText("BLN Times = " + String.valueOf(blnTimesValue));
                blnTimesSeek.setOnSeekBarChangeListener(blnTimesSeekListener);
                blnTimesAddButton.setOnClickListener(blnTimesAddListener);
                blnTimesMinusButton.setOnClickListener(blnTimesMinusListener);
                blnTimesApplyButton.setOnClickListener(blnTimesApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_bln_dim_times")) {
            try {
                vibrator.vibrate(vibrationDuration);
                // Opens the same dialog type as the BLN times entry; the two differ only in the
                // node read, the maximum and the listeners attached.
                blnDimTimesDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eBLNTimes);
                blnDimTimesDialog.show();
                blnDimTimesSeek = (SeekBar) blnDimTimesDialog.findViewById(R.id.seekbar1);
                blnDimTimesText = (TextView) blnDimTimesDialog.findViewById(R.id.seek1Value);
                blnDimTimesMinusButton = (Button) blnDimTimesDialog.findViewById(R.id.minus1);
                blnDimTimesAddButton = (Button) blnDimTimesDialog.findViewById(R.id.add1);
                blnDimTimesApplyButton = (Button) blnDimTimesDialog.findViewById(R.id.apply);
                // Uses the same construction-time maximum as the BLN times dialog.
                blnDimTimesSeek.setMax(blnDimTimesMax);
                blnDimTimesValue = Integer.parseInt(FileUtils.readValue(getDimNumberPath()));
                blnDimTimesSeek.setProgress(blnDimTimesValue);
                blnDimTimesText.setText("BLN Dim Times = " + String.valueOf(blnDimTimesValue));
                blnDimTimesSeek.setOnSeekBarChangeListener(blnDimTimesSeekListener);
                blnDimTimesAddButton.setOnClickListener(blnDimTimesAddListener);
                blnDimTimesMinusButton.setOnClickListener(blnDimTimesMinusListener);
                blnDimTimesApplyButton.setOnClickListener(blnDimTimesApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_bln_level")) {
            try {
                vibrator.vibrate(vibrationDuration);
                blnLevelDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eBLNLevel);
                blnLevelDialog.show();
                blnLevelSeek = (SeekBar) blnLevelDialog.findViewById(R.id.seekbar1);
                blnLevelText = (TextView) blnLevelDialog.findViewById(R.id.seek1Value);
                blnLevelMinusButton = (Button) blnLevelDialog.findViewById(R.id.minus1);
                blnLevelAddButton = (Button) blnLevelDialog.findViewById(R.id.add1);
                blnLevelApplyButton = (Button) blnLevelDialog.findViewById(R.id.apply);
                blnLevelSeek.setMax(levelMax);
                levelValue = Integer.parseInt(FileUtils.readValue(getBlnLevelPath()));
                blnLevelSeek.setProgress(levelValue);
                blnLevelText.setText("BLN Level = " + String.valueOf(levelValue));
                blnLevelSeek.setOnSeekBarChangeListener(levelSeekListener);
                blnLevelAddButton.setOnClickListener(levelAddListener);
                blnLevelMinusButton.setOnClickListener(levelMinusListener);
                blnLevelApplyButton.setOnClickListener(levelApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_dimmer_value")) {
            try {
                vibrator.vibrate(vibrationDuration);
                dimmerDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.eBDIMMER);
                dimmerDialog.show();
                dimmerSeek = (SeekBar) dimmerDialog.findViewById(R.id.seekbar1);
                dimmerText = (TextView) dimmerDialog.findViewById(R.id.seek1Value);
                dimmerMinusButton = (Button) dimmerDialog.findViewById(R.id.minus1);
                dimmerAddButton = (Button) dimmerDialog.findViewById(R.id.add1);
                dimmerApplyButton = (Button) dimmerDialog.findViewById(R.id.apply);
                dimmerSeek.setMax(dimmerMax);
                // Reads the backlight minimum node, not the dimmer switch node.
                dimmerValue = Integer.parseInt(FileUtils.readValue(dimmerMinPath));
                dimmerSeek.setProgress(dimmerValue);
                dimmerText.setText("Backlight Dimmer = " + String.valueOf(dimmerValue));
                dimmerSeek.setOnSeekBarChangeListener(dimmerSeekListener);
                dimmerAddButton.setOnClickListener(dimmerAddListener);
                dimmerMinusButton.setOnClickListener(dimmerMinusListener);
                dimmerApplyButton.setOnClickListener(dimmerApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        } else if (preference.getKey().equals("tweaks_sy_vib")) {
            try {
                vibrator.vibrate(vibrationDuration);
                syVibDialog = dialogFactory.showSeekDialog(SeekDialogBuilder.SeekType.SYeVibration);
                syVibDialog.show();
                syVibSeek = (SeekBar) syVibDialog.findViewById(R.id.seekbar1);
                syVibText = (TextView) syVibDialog.findViewById(R.id.seek1Value);
                syVibMinusButton = (Button) syVibDialog.findViewById(R.id.minus1);
                syVibAddButton = (Button) syVibDialog.findViewById(R.id.add1);
                syVibApplyButton = (Button) syVibDialog.findViewById(R.id.apply);
                // Bar range 0 to 31 in hundreds of millivolts.
                syVibSeek.setMax(syVibMax);
                // Removes every non-digit before parsing, then divides by 100 with integer
                // division, so "2700" gives 27 and "2750" also gives 27. Node text with no digits
                // at all makes parseInt throw and ends in the catch.
                syVibValue = Integer.parseInt(FileUtils.readValue(getVibVoltagePath()).replaceAll("[\\D]", "")) / 100;
                syVibSeek.setProgress(syVibValue);
                syVibText.setText("Vibrator Voltage = " + String.valueOf((syVibValue * 100)) + "mV");
                syVibSeek.setOnSeekBarChangeListener(syVibSeekListener);
                syVibAddButton.setOnClickListener(syVibAddListener);
                syVibMinusButton.setOnClickListener(syVibMinusListener);
                syVibApplyButton.setOnClickListener(syVibApplyListener);
                return true;
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work...");
            }
        } else if (preference.getKey().equals("squeeze_swipe")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath = squeezeSwipePath;
                String currentKey = squeezeSwipeKey;
                String setOn = "1";
                String setOff = "0";
                // The node is read again on each click instead of using the switch's checked
                // state, so the value sent follows the node.
                String currentValue = FileUtils.readValue(currentPath);
                if (currentValue.equals(setOff)) {
                    currentValue = setOn;
                } else {
                    currentValue = setOff;
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, currentKey,
                        getContext());
                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        }
        // The chain is broken here: this key and every following one is tested with its own if,
        // but at most one key can match a given preference.
        if (preference.getKey().equals("squeeze_sleep")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath = squeezeSleepPath;
                String currentKey = squeezeSleepKey;
                String setOn = "1";
                String setOff = "0";
                String currentValue = FileUtils.readValue(currentPath);
                if (currentValue.equals(setOff)) {
                    currentValue = setOn;
                } else {
                    currentValue = setOff;
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, currentKey,
                        getContext());
                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        }
        if (preference.getKey().equals("squeeze_wake")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath = squeezeWakePath;
                String currentKey = squeezeWakeKey;
                String setOn = "1";
                String setOff = "0";
                String currentValue = FileUtils.readValue(currentPath);
                if (currentValue.equals(setOff)) {
                    currentValue = setOn;
                } else {
                    currentValue = setOff;
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, currentKey,
                        getContext());
                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        }
        if (preference.getKey().equals("squeeze_peek")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath = squeezePeekPath;
                String currentKey = squeezePeekKey;
                String setOn = "1";
                String setOff = "0";
                String currentValue = FileUtils.readValue(currentPath);
                if (currentValue.equals(setOff)) {
                    currentValue = setOn;
                } else {
                    currentValue = setOff;
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, currentKey,
                        getContext());
                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        }
        // "2" becomes "1", and every other value, including "0", becomes "2". A node reading "1"
        // is therefore sent "2", which onCreate would show as checked.
        if (preference.getKey().equals("tweaks_fp_dt2s")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath = getFpPath();
                String currentKey = dt2sKey;
                String setOn = "1";
                // Unlike the squeeze switches, off is "2", not "0".
                String setOff = "2";
                String currentValue = FileUtils.readValue(currentPath);
                if (currentValue.equals(setOff)) {
                    currentValue = setOn;
                } else {
                    currentValue = setOff;
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, currentKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work..");
            }
        }
        // Uses the button-backlight BLN node when it exists, otherwise the indicator node, in the
        // same order onCreate used to preset the switch.
        if (preference.getKey().equals("tweaks_bln")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue;
                String currentPath;
                if (FileUtils.exists(buttonBlnPath, true)) {
                    currentPath = buttonBlnPath;
                    currentValue = FileUtils.readValue(currentPath);
                } else {
                    currentPath = indicatorBlnPath;
                    currentValue = FileUtils.readValue(currentPath);
                }
                // The value sent is whatever invertSwitchValue returns for the text just read;
                // every switch below the BLN one sends its value the same way.
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, blnKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // The node reading "0" was shown checked in onCreate, so this switch's checked state and
        // the node text run in opposite senses.
        if (preference.getKey().equals("tweaks_bln_dim")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(dimBlinkPath);
                String currentPath = dimBlinkPath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, blnDimKey,
                        getContext());
                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // Same inverted sense as the dim switch: "0" on the charging node means checked.
        if (preference.getKey().equals("tweaks_bln_charging")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(chargingPath);
                String currentPath = chargingPath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, blnChargingKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // Button-backlight battery-color node first, indicator node otherwise, matching onCreate's
        // preset.
        if (preference.getKey().equals("tweaks_color_battery")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath;
                String currentValue;
                if (FileUtils.exists(buttonBatteryColorPath, true)) {
                    currentPath = buttonBatteryColorPath;
                    currentValue = FileUtils.readValue(currentPath);
                    currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                } else {
                    currentPath = batteryColorPath;
                    currentValue = FileUtils.readValue(currentPath);
                    currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, ledColorKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // Button-backlight pulse node first, otherwise ledPulsePath.
        if (preference.getKey().equals("tweaks_led_pulse")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentPath;
                String currentValue;
                if (FileUtils.exists(buttonPulsePath, true)) {
                    currentValue = FileUtils.readValue(buttonPulsePath);
                    currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                    currentPath = buttonPulsePath;
                } else {
                    currentValue = FileUtils.readValue(ledPulsePath);
                    currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                    currentPath = ledPulsePath;
                }
                RootShell.saveEchoValue(
                        currentValue, currentPath, ledPulseKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // The fast charge node is read, inverted and sent with fastChargeKey.
        if (preference.getKey().equals("tweaks_fast_charge")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(fastChargePath);
                String currentPath = fastChargePath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, fastChargeKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // flashBlinkPath may have been pointed at the button-backlight node in onCreate; this
        // branch uses whichever value the field holds.
        if (preference.getKey().equals("tweaks_flash_notif")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(flashBlinkPath);
                String currentPath = flashBlinkPath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, flashNotifKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // The KAD node is read, inverted and sent with kadKey.
        if (preference.getKey().equals("kad")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(kadPath);
                String currentPath = kadPath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, kadKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // vibNotifyPath follows the same board-specific reassignment as flashBlinkPath.
        if (preference.getKey().equals("tweaks_flash_notif_remind")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(vibNotifyPath);
                String currentPath = vibNotifyPath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, flashRemindKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }
        // Reads dimmerPath, the node whose "N" onCreate shows as off, and sends the inverted value
        // with dimmerKey.
        if (preference.getKey().equals("tweaks_dimmer")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String currentValue = FileUtils.readValue(dimmerPath);
                String currentPath = dimmerPath;
                currentValue = TweaksNotifications.invertSwitchValue(currentValue);
                RootShell.saveEchoValue(
                        currentValue, currentPath, dimmerKey,
                        getContext());

                notifications.showShortToast(currentPath + " = " + currentValue);
                SharedPreferences mPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
                boolean rootAccess = mPrefs.getBoolean("ROOTACCESS", false);
                if (rootAccess == false) {
                    notifications.showRebootNotification(getContext());
                }
            } catch (Exception ex) {
                notifications.showShortToast("Sorry..that didn't work!");
            }
        }

        // Reached by every switch branch and by any dialog branch whose try failed. Returning
        // false leaves the rest of the click handling to the framework.
        return false;
    }

}
