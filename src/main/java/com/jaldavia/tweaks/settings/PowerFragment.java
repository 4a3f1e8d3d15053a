/*
 * Builds a settings screen of power and ambient-display tweaks from the power_prefs XML and keeps
 * it in step with system properties. onCreate first creates the vibrator, the notification helper
 * and the dialog builder. It then removes, disables or wires each preference according to the
 * saved root flags, the stored Android version, the running SDK level and the board property, and
 * sets each switch from its property. Every wired preference reports to onPreferenceClick. A click
 * either flips a property through RootShell or opens a seek dialog whose widgets are looked up,
 * stored in fields and bound to listeners. The property keys, the last-applied vibration durations
 * and the per-dialog widget fields are shared by all of these steps, so onCreate must run before
 * any click.
 */
package com.jaldavia.tweaks.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

/**
 * One instance serves as the click listener for every wired preference, so onPreferenceClick tells
 * the preferences apart only by key.
 */
public class PowerFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {


    /**
     * Created in onCreate and used for toasts and reboot notifications, so onPreferenceClick
     * depends on onCreate having run.
     */
    TweaksNotifications settingsUtil;

    String boardName = "msm8996";
    int ambientDurationSeconds;
    int brightnessLevel;



    /**
     * Read once, when the fragment object is constructed and before onCreate. Afterwards it
     * changes only when the vibration Apply listener stores a new value, and it sets the length of
     * the haptic tap given on each preference click.
     */
    int vibrationDurationMs = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Read at construction like vibrationDurationMs, and updated by the second vibration Apply
     * listener. It is used to preview the second duration and as the starting value of its dialog.
     */
    int vibration2DurationMs = TweaksNotifications.getIntegerSetting("system", "vibration_duration_2");



    /**
     * Default theme, used by onCreateView when TweaksSettings holds no THEMEID.
     */
    int themeId = R.style.AppThemeDark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference tree must exist before any findPreference call below, so the superclass
        // call and the XML inflation come first.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.power_prefs);
        // The vibrator, settingsUtil and dialogs are all set up before the preference wiring.
        // onPreferenceClick uses all three without null checks.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        settingsUtil = new TweaksNotifications(getContext());

        dialogs = new SeekDialogBuilder(getContext());

        // The same private TweaksSettings file is read again in onCreateView and in
        // onPreferenceClick.
        SharedPreferences prefs= getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        boolean rootAccess =  prefs.getBoolean ("ROOTACCESS", false);
        boolean rootHide =  prefs.getBoolean ("ROOTHIDE", false);
        // The board name is compared with "msm8998" further down to decide whether the ambient
        // controls are wired or removed.
        String deviceName = PropertyReader.getProperty(boardPropertyKey);
        PropertyReader.getProperty(platformPropertyKey);

        // This version comes from the saved preferences, not from the device. When nothing is
        // stored it defaults to 23, which takes the pre-24 paths below. isOreo, in contrast, comes
        // from the running SDK level.
        int androidVer = prefs.getInt ( "androidVersion", 23 );
        boolean isOreo = false;
        int sdkVer = Build.VERSION.SDK_INT;

        //oreo !!
        if(sdkVer >= Build.VERSION_CODES.O) isOreo = true;

        // These keys must be swapped before the property reads further down, which use them. The
        // click handler also uses the swapped keys later.
        if(androidVer > 23) {
            smoothBrightnessKey = "tweaks.smooth.brightness";
            dozeEnabledKey = "tweaks.doze.enabled";
        }

        // The restricted path applies only when both conditions hold: no root access and a stored
        // version below 24. A rooted device, or any stored version of 24 or higher, goes to the
        // else branch and gets the per-preference wiring.
        if( !rootAccess &&  androidVer < 24 )
        {
            // ROOTHIDE picks between removing the three root-only categories outright and leaving
            // them visible but disabled.
            if( rootHide ) {
                // Remove Root Settings for non-rooters
                getPreferenceScreen().removePreference(findPreference("power_category"));
                getPreferenceScreen().removePreference(findPreference("ambientfeat_category"));
                getPreferenceScreen().removePreference(findPreference("ambient_category"));

             }
            // Add greyed out prefs for non-rooters
            else{
                // group
                getPreferenceScreen().findPreference("power_category").setEnabled(false);
                getPreferenceScreen().findPreference("ambientfeat_category").setEnabled(false);
                getPreferenceScreen().findPreference("ambient_category").setEnabled(false);

            }

            } else {
                // Remove root category
                getPreferenceScreen().removePreference(findPreference("root_category"));

            // The same preference is looked up twice: once to attach the listener, and again to
            // keep it in vibrationPreference.
            currentPreference = findPreference("tweaks_vibration");
            currentPreference.setOnPreferenceClickListener(this);
            vibrationPreference = findPreference("tweaks_vibration");

            // Inside this branch, a device without root reached here only because its stored
            // version is 24 or higher. In that case the first vibration control is still removed.
            if(!rootAccess)
            {
                PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("power_category");
                settingsCategory.removePreference(findPreference("tweaks_vibration"));
            }

            currentPreference = findPreference("tweaks_vibration2");
            currentPreference.setOnPreferenceClickListener(this);
            vibration2Preference  = findPreference("tweaks_vibration2");

            // The second vibration control needs both root and a stored version of 24 or higher.
            // Example: root with version 23 reaches this branch but loses this control.
            if(androidVer < 24 || !rootAccess)
            {
                PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("power_category");
                settingsCategory.removePreference(findPreference("tweaks_vibration2"));
            }

            currentPreference = findPreference("tweaks_smooth_brightness");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference smoothBrightnessPref = (SwitchPreference) findPreference("tweaks_smooth_brightness");
            //Check device state
            if (PropertyReader.getProperty(smoothBrightnessKey).equals("1")) {
                smoothBrightnessPref.setChecked(true);
            } else {
                smoothBrightnessPref.setChecked(false);
            }
            // Together with the twilight check below, at most one of the two brightness switches
            // survives. With version 23, twilight stays and smooth brightness goes. With version
            // 24 below Oreo, smooth brightness stays and twilight goes. With version 24 on Oreo,
            // both are removed.
            if(androidVer < 24 || isOreo)
            {
                PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("power_category");
                settingsCategory.removePreference(findPreference("tweaks_smooth_brightness"));
            }

            currentPreference = findPreference("tweaks_twilight_adjust");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference twilightAdjustPref = (SwitchPreference) findPreference("tweaks_twilight_adjust");
            //Check device state
            if (PropertyReader.getProperty(twilightAdjustKey).equals("1")) {
                twilightAdjustPref.setChecked(true);
            } else {
                twilightAdjustPref.setChecked(false);
            }
            if(androidVer > 23)
            {
                PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("power_category");
                settingsCategory.removePreference(findPreference("tweaks_twilight_adjust"));
            }

            // ambient controls, except on msm8998 boards and on Oreo
            if(!deviceName.equals("msm8998") && !isOreo) {
                currentPreference = findPreference("tweaks_ambient");
                currentPreference.setOnPreferenceClickListener(this);

                SwitchPreference switchPref = (SwitchPreference) findPreference("tweaks_ambient");
                // Taken from the doze property just read. It decides, for each dependent ambient
                // preference below, whether that preference is enabled and whether it stays on
                // screen.
                boolean ambientEnabled;
                //Check device state
                if (PropertyReader.getProperty(dozeEnabledKey).equals("1")) {
                    switchPref.setChecked(true);
                    ambientEnabled = true;
                } else {
                    switchPref.setChecked(false);
                    ambientEnabled = false;
                }

                currentPreference = findPreference("tweaks_ambient_sigmotion");
                currentPreference.setOnPreferenceClickListener(this);

                SwitchPreference motionPref = (SwitchPreference) findPreference("tweaks_ambient_sigmotion");
                String sigmotionValue = PropertyReader.getProperty(sigmotionKey);
                // The enabled state is set before the checked state, but the removal check below
                // hides the switch whenever doze is off, so this matters only when ambientEnabled
                // is true.
                motionPref.setEnabled(ambientEnabled);
                if (sigmotionValue.equals("1")) {
                    motionPref.setChecked(true);
                } else {
                    motionPref.setChecked(false);
                }

                // With doze off, the significant-motion switch is removed from
                // ambientfeat_category rather than only greyed out.
                if (!ambientEnabled) {
                    PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("ambientfeat_category");
                    settingsCategory.removePreference(findPreference("tweaks_ambient_sigmotion"));
                }

                currentPreference = findPreference("tweaks_ambient_sigmotion_vibra");
                currentPreference.setOnPreferenceClickListener(this);

                SwitchPreference motionVibrationPref = (SwitchPreference) findPreference("tweaks_ambient_sigmotion_vibra");
                String sigmotionVibrationValue = PropertyReader.getProperty(sigmotionVibrationKey);
                // Follows the same pattern as the significant-motion switch: enabled only when
                // doze is on, checked only when its property reads "1".
                motionVibrationPref.setEnabled(ambientEnabled);
                if (sigmotionVibrationValue.equals("1")) {
                    motionVibrationPref.setChecked(true);
                } else {
                    motionVibrationPref.setChecked(false);
                }

                if (!ambientEnabled) {
                    PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("ambientfeat_category");
                    settingsCategory.removePreference(findPreference("tweaks_ambient_sigmotion_vibra"));
                }

                currentPreference = findPreference("tweaks_ambient_duration");
                currentPreference.setOnPreferenceClickListener(this);
                // The preference is kept in a field. Its click opens the ambient-duration seek
                // dialog in onPreferenceClick.
                ambientDurationPreference = findPreference("tweaks_ambient_duration");
                //set enable = ambientenabled
                ambientDurationPreference.setEnabled(ambientEnabled);
                // With doze off, the duration control is removed from ambient_category. The same
                // is done for brightness, delay and fade-in below.
                if (!ambientEnabled) {
                    PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("ambient_category");
                    settingsCategory.removePreference(findPreference("tweaks_ambient_duration"));
                }

                currentPreference = findPreference("tweaks_ambient_brightness");
                currentPreference.setOnPreferenceClickListener(this);
                ambientBrightnessPreference = findPreference("tweaks_ambient_brightness");
                //set enable = ambientenabled
                ambientBrightnessPreference.setEnabled(ambientEnabled);
                if (!ambientEnabled) {
                    PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("ambient_category");
                    settingsCategory.removePreference(findPreference("tweaks_ambient_brightness"));
                }

                currentPreference = findPreference("tweaks_ambient_delay");
                currentPreference.setOnPreferenceClickListener(this);
                ambientDelayPreference = findPreference("tweaks_ambient_delay");
                //set enable = ambientenabled
                ambientDelayPreference.setEnabled(ambientEnabled);
                if (!ambientEnabled) {
                    PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("ambient_category");
                    settingsCategory.removePreference(findPreference("tweaks_ambient_delay"));
                }

                currentPreference = findPreference("tweaks_ambient_fadein");
                currentPreference.setOnPreferenceClickListener(this);
                ambientFadeInPreference = findPreference("tweaks_ambient_fadein");

                //set enable = ambientenabled
                ambientFadeInPreference.setEnabled(ambientEnabled);
                if (!ambientEnabled) {
                    PreferenceCategory settingsCategory = (PreferenceCategory) findPreference("ambient_category");
                    settingsCategory.removePreference(findPreference("tweaks_ambient_fadein"));
                }

                // Unlike the other ambient controls, fade-out has no removal check. When doze is
                // off it stays visible, only disabled.
                currentPreference = findPreference("tweaks_ambient_fadeout");
                currentPreference.setOnPreferenceClickListener(this);
                ambientFadeOutPreference = findPreference("tweaks_ambient_fadeout");
                //set enable = ambientenabled
                ambientFadeOutPreference.setEnabled(ambientEnabled);

            }
            else
                try{
                    // Any exception thrown while removing the two ambient categories is caught and
                    // ignored, so the rest of onCreate still runs.
                    getPreferenceScreen().removePreference(findPreference("ambientfeat_category"));
                    getPreferenceScreen().removePreference(findPreference("ambient_category"));

                }
                catch (Exception e){

                }

        }
        // This runs on every path, after both branches. The preference is wired first and then
        // removed from the screen unless the running SDK level is Oreo (26) or higher.
        currentPreference = findPreference("tweaks_fix_aod");
        currentPreference.setOnPreferenceClickListener(this);
        if(!isOreo)
             getPreferenceScreen().removePreference(currentPreference);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        SharedPreferences prefs= getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The saved THEMEID overwrites the field. When none is saved, the field keeps its current
        // value, which starts as AppThemeDark.
        themeId = prefs.getInt("THEMEID", themeId);
        // Only the dark theme id maps to the dark primary color. Any other saved id, including
        // unknown ones, gets the light color.
        int tintColor = themeId == R.style.AppThemeDark?
                getResources().getColor(R.color.primary_material_dark) : getResources().getColor(R.color.primary_material_light);
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        try{
            // Any exception while setting the tinted background falls back to black, so the view
            // is always returned.
            view.setBackgroundColor(tintColor);
        }
        catch (Exception e){
            view.setBackgroundColor(Color.BLACK);
        }

        return view;
    }

    /**
     * Each field is replaced every time its dialog is opened. The matching Apply listener
     * dismisses whatever dialog the field holds at that moment.
     */
    AlertDialog vibrationDialog;
    AlertDialog vibration2Dialog;
    AlertDialog ambientDurationDialog;
    AlertDialog brightnessDialog;
    AlertDialog delayDialog;
    AlertDialog fadeInDialog;
    AlertDialog fadeOutDialog;


    /**
     * These widgets come from the most recently opened vibration dialog and are looked up again on
     * each open. The listeners below read them, so they assume the dialog has been opened at least
     * once.
     */
    SeekBar vibrationSeekBar;
    TextView vibrationValue;
    Button vibrationMinusButton;
    Button vibrationAddButton;
    Button vibrationApplyButton;
    /**
     * Holds the value the Apply listener saves. It is set from vibrationDurationMs when the dialog
     * opens and then follows the bar.
     */
    int vibrationProgress;

    /**
     * The bar range, so the first vibration duration can be set from 0 to 25 ms.
     */
    int vibrationMax = 25;


    SeekBar vibration2SeekBar;
    TextView vibration2Value;
    Button vibration2MinusButton;
    Button vibration2AddButton;
    Button vibration2ApplyButton;
    int vibration2Progress;

    /**
     * Same 0 to 25 ms range for the second vibration duration.
     */
    int vibration2Max = 25;


    SeekBar ambientDurationSeekBar;
    TextView ambientDurationValue;
    Button ambientDurationMinusButton;
    Button ambientDurationAddButton;
    Button ambientDurationApplyButton;

    /**
     * The bar counts whole seconds: 0 to 25, written as 0 to 25000 ms.
     */
    int ambientDurationMax = 25;


    SeekBar brightnessSeekBar;
    TextView brightnessValue;
    Button brightnessMinusButton;
    Button brightnessAddButton;
    Button brightnessApplyButton;

    /**
     * The brightness bar runs from 0 to 235, and the raw progress is written unscaled.
     */
    int brightnessMax = 235;

    SeekBar delaySeekBar;
    TextView delayValue;
    Button delayMinusButton;
    Button delayAddButton;
    Button delayApplyButton;

    /**
     * Delay, fade-in and fade-out bars run from 0 to 30 steps of 100 ms, so each reaches 3000 ms
     * at most.
     */
    int delayMax = 30;
    /**
     * The delay read from its property, in 100 ms steps. If parsing fails it keeps its previous
     * value, which starts at 0.
     */
    int delayUnits;

    SeekBar fadeInSeekBar;
    TextView fadeInValue;
    Button fadeInMinusButton;
    Button fadeInAddButton;
    Button fadeInApplyButton;

    int fadeInMax = 30;
    /**
     * The fade-in read from its property, in 100 ms steps. If parsing fails it keeps its last
     * value, which starts at 0.
     */
    int fadeInUnits;

    SeekBar fadeOutSeekBar;
    TextView fadeOutValue;
    Button fadeOutMinusButton;
    Button fadeOutAddButton;
    Button fadeOutApplyButton;

    int fadeOutMax = 30;
    /**
     * The fade-out read from its property, in 100 ms steps. If parsing fails it keeps its last
     * value, which starts at 0.
     */
    int fadeOutUnits;

    /**
     * Created in onCreate. Its showSeekDialog builds the dialog for each seek type, and the code
     * here then looks up seekbar1, seek1Value, minus1, add1 and apply inside it.
     */
    SeekDialogBuilder dialogs;


    public OnClickListener vibrationAddListener = new OnClickListener() {
        public void onClick(View v) {
            // SeekBar clamps progress to its max, so at 25 the plus step does nothing. When the
            // value does change, the step fires the bar's attached onProgressChanged but never
            // onStopTrackingTouch.
            vibrationSeekBar.setProgress(vibrationSeekBar.getProgress() + 1);
        }
    };

    public OnClickListener vibration2AddListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps up by one within the 0 to 25 range, clamped by the SeekBar.
            vibration2SeekBar.setProgress(vibration2SeekBar.getProgress() + 1);
        }
    };

    public OnClickListener ambientDurationAddListener = new OnClickListener() {
        public void onClick(View v) {
            // One step here is one second of ambient duration. Because no touch tracking happens,
            // the property is not written until Apply.
            ambientDurationSeekBar.setProgress(ambientDurationSeekBar.getProgress() + 1);
        }
    };

    public OnClickListener brightnessAddListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps brightness by one raw unit, clamped at 235.
            brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() + 1);
        }
    };

    public OnClickListener delayAddListener = new OnClickListener() {
        public void onClick(View v) {
            // One step is 100 ms of delay, up to 30 steps.
            delaySeekBar.setProgress(delaySeekBar.getProgress() + 1);
        }
    };

    public OnClickListener fadeInAddListener = new OnClickListener() {
        public void onClick(View v) {
            // One step is 100 ms of fade-in, up to 30 steps.
            fadeInSeekBar.setProgress(fadeInSeekBar.getProgress() + 1);
        }
    };

    public OnClickListener fadeOutAddListener = new OnClickListener() {
        public void onClick(View v) {
            // One step is 100 ms of fade-out, up to 30 steps.
            fadeOutSeekBar.setProgress(fadeOutSeekBar.getProgress() + 1);
        }
    };

    /**
     * Property read to set the ambient switch and flipped on its click. onCreate replaces it with
     * the tweaks.* key when the stored version is above 23.
     */
    String dozeEnabledKey = "jaldavia.doze.enabled";
    /**
     * The ambient keys hold values in milliseconds, except brightnessKey, which holds the raw
     * level. The sigmotion keys hold switch values, where "1" means on.
     */
    String ambientDurationKey = "doze.pulse.duration.visible";
    String brightnessKey = "doze.pulse.brightness";
    String sigmotionKey = "doze.pulse.sigmotion";
    String sigmotionVibrationKey = "doze.vibrate.sigmotion";
    String fadeInKey = "doze.pulse.duration.in";
    String fadeOutKey = "doze.pulse.duration.out";
    String delayKey = "doze.pulse.delay.in";

    String pnpmgrPath = "/system/bin/pnpmgr";
    String pnpmgrBackupPath = "/system/bin/pnpmgr.bak";

    /**
     * ro.product.board feeds the msm8998 check in onCreate.
     */
    String boardPropertyKey = "ro.product.board";
    String platformPropertyKey = "ro.board.platform";

    /**
     * Starts as the jaldavia.* key and is replaced in onCreate for stored versions above 23. Both
     * the initial read and every later toggle use whichever value it holds.
     */
    String smoothBrightnessKey =  "jaldavia.smooth.brightness";
    String twilightAdjustKey =  "persist.power.usetwilightadj";

    /**
     * Obtained in onCreate. Each click gives a haptic tap through it, and the vibration seek
     * listeners preview the chosen duration.
     */
    Vibrator vibrator;

    Preference vibrationPreference;
    Preference vibration2Preference;
    Preference ambientDurationPreference;
    Preference ambientBrightnessPreference;
    Preference ambientDelayPreference;
    Preference ambientFadeInPreference;
    Preference ambientFadeOutPreference;
    /**
     * Scratch reference reused for each preference in onCreate. Only its last assignment remains,
     * the fix_aod preference.
     */
    Preference currentPreference;


    /**
     * Tracks the first vibration bar, keeps vibrationProgress in step and previews the duration
     * when a drag ends.
     */
    private OnSeekBarChangeListener vibrationSeekListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            // vibrationProgress, the value Apply saves, follows the bar in onProgressChanged, which
            // the +/- buttons fire too.
            vibrationProgress = seekBar.getProgress();
            vibrationValue.setText("Haptic Feedback Duration = " +String.valueOf(vibrationProgress) + "ms");

            // Plays a vibration of the chosen length when the drag ends, so 12 on the bar gives a
            // 12 ms buzz.
            vibrator.vibrate(vibrationProgress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // setProgress calls from the plus and minus buttons also land here, so the label and
        // vibrationProgress stay in step without a touch.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            vibrationValue.setText("Haptic Feedback Duration = " +String.valueOf(progress) + "ms");
            vibrationProgress = progress;
        }
    };

    private OnClickListener vibrationMinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps down by one. SeekBar clamps progress at 0, so repeated presses stop at 0 ms.
            vibrationSeekBar.setProgress(vibrationSeekBar.getProgress() - 1);
        }
    };

    private OnClickListener vibrationApplyListener = new OnClickListener() {
        public void onClick(View v) {

            // Saves to the "system" table under vibration_duration, and keeps it as
            // vibrationDurationMs for the next time the dialog opens.
            TweaksNotifications.putIntegerSetting("system", "vibration_duration", vibrationProgress);
            vibrationDurationMs = vibrationProgress;
            // The toast shows the saved value, such as "12ms", and dismissing closes the dialog
            // last opened for this setting.
            settingsUtil.showShortToast(String.valueOf(vibrationProgress) + "ms");
            vibrationDialog.dismiss();
        }
    };

    /**
     * Mirrors the first vibration listener but writes vibration2Progress and uses the "Duration 2"
     * label.
     */
    private OnSeekBarChangeListener vibration2SeekListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            vibration2Progress = seekBar.getProgress();
            vibration2Value.setText("Haptic Feedback Duration 2 = " +String.valueOf(vibration2Progress) + "ms");
            // Previews the second duration, just as the first listener does.
            vibrator.vibrate(vibration2Progress);

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            vibration2Value.setText("Haptic Feedback Duration 2 = " +String.valueOf(progress) + "ms");
            vibration2Progress = progress;
        }
    };

    private OnClickListener vibration2MinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps down and stops at 0 through SeekBar clamping.
            vibration2SeekBar.setProgress(vibration2SeekBar.getProgress() - 1);
        }
    };

    private OnClickListener vibration2ApplyListener = new OnClickListener() {
        public void onClick(View v) {

            // Saves to the system table under vibration_duration_2 and keeps the value in
            // vibration2DurationMs, so the next opening of the dialog starts from it.
            TweaksNotifications.putIntegerSetting("system", "vibration_duration_2", vibration2Progress);
            vibration2DurationMs = vibration2Progress;
            settingsUtil.showShortToast(String.valueOf(vibration2Progress) + "ms");
            vibration2Dialog.dismiss();
        }
    };

    /**
     * Writes the ambient duration property only when a drag ends. Button steps update just the
     * label, since they do not start touch tracking.
     */
    private OnSeekBarChangeListener ambientDurationSeekListener = new OnSeekBarChangeListener() {

        // The property is written when a drag ends and on Apply, as progress * 1000 ms
        // (5 -> "5000").
        public void onStopTrackingTouch(SeekBar seekBar) {

            RootShell.setProperty(ambientDurationKey, String.valueOf(seekBar.getProgress()*1000));

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Shows the seconds scaled to ms, so 7 on the bar reads "7000ms".
            ambientDurationValue.setText("Ambient Duration = " +String.valueOf(progress*1000) + "ms");
        }
    };

    private OnClickListener ambientDurationMinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps down one second, clamped at 0, with no property write until Apply.
            ambientDurationSeekBar.setProgress(ambientDurationSeekBar.getProgress() - 1);
        }
    };

    private OnClickListener ambientDurationApplyListener = new OnClickListener() {
        public void onClick(View v) {
            // Writes the bar's current value. This is the only write after plus or minus presses,
            // because those never call onStopTrackingTouch.
            RootShell.setProperty(ambientDurationKey, String.valueOf(ambientDurationSeekBar.getProgress()*1000));
            ambientDurationDialog.dismiss();
        }
    };

    /**
     * Writes the brightness property when a drag ends. The label only shows the raw value during
     * changes.
     */
    private OnSeekBarChangeListener brightnessSeekListener = new OnSeekBarChangeListener() {

        // Written when a drag ends and on Apply, as the raw progress in 0..235.
        public void onStopTrackingTouch(SeekBar seekBar) {
            RootShell.setProperty(brightnessKey, String.valueOf(seekBar.getProgress()));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            brightnessValue.setText("Brightness Value = " +String.valueOf(progress));
        }
    };

    private OnClickListener brightnessMinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps brightness down, clamped at 0, and the property is written only on Apply.
            brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() - 1);
        }
    };

    private OnClickListener brightnessApplyListener = new OnClickListener() {
        public void onClick(View v) {
            // Example: a bar at 40 writes "40" to the brightness property.
            RootShell.setProperty(brightnessKey, String.valueOf(brightnessSeekBar.getProgress()));
            brightnessDialog.dismiss();
        }
    };

    private OnSeekBarChangeListener delaySeekListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Stored in ms as progress * 100 (2 -> "200"), when a drag ends and on Apply.
            RootShell.setProperty(delayKey, String.valueOf(seekBar.getProgress()*100));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // Example: 3 on the bar reads "300ms".
            delayValue.setText("Ambient Delay = " +String.valueOf(progress*100) + "ms");
        }
    };

    private OnClickListener delayMinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps down 100 ms, clamped at 0.
            delaySeekBar.setProgress(delaySeekBar.getProgress() - 1);
        }
    };

    private OnClickListener delayApplyListener = new OnClickListener() {
        public void onClick(View v) {
                // Saves the current bar as progress * 100 ms, so 4 writes "400".
                RootShell.setProperty(delayKey, String.valueOf(delaySeekBar.getProgress()*100));
                delayDialog.dismiss();
        }
    };

    /**
     * Same scheme as the delay listener: progress * 100 ms, written only when a drag ends.
     */
    private OnSeekBarChangeListener fadeInSeekListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example: 9 on the bar writes "900" to the fade-in property.
            RootShell.setProperty(fadeInKey, String.valueOf(seekBar.getProgress()*100));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // The label shows the value the property would get, such as 5 reading "500ms".
            fadeInValue.setText("Ambient In Duration = " +String.valueOf(progress*100) + "ms");
        }
    };

    private OnClickListener fadeInMinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps down 100 ms, clamped at 0.
            fadeInSeekBar.setProgress(fadeInSeekBar.getProgress() - 1);
        }
    };

    private OnClickListener fadeInApplyListener = new OnClickListener() {
        public void onClick(View v) {
                    // Needed after button steps, which never fire onStopTrackingTouch.
                    RootShell.setProperty(fadeInKey, String.valueOf(fadeInSeekBar.getProgress()*100));
                    fadeInDialog.dismiss();
            }
    };

    /**
     * Same scheme for fade-out: progress * 100 ms, written when a drag ends.
     */
    private OnSeekBarChangeListener fadeOutSeekListener = new OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example: 6 on the bar writes "600".
            RootShell.setProperty(fadeOutKey, String.valueOf(seekBar.getProgress()*100));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
            fadeOutValue.setText("Ambient Out Duration = " +String.valueOf(progress*100) + "ms");

        }
    };

    private OnClickListener fadeOutMinusListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps down 100 ms, clamped at 0.
            fadeOutSeekBar.setProgress(fadeOutSeekBar.getProgress() - 1);
        }
    };


    private OnClickListener fadeOutApplyListener = new OnClickListener() {
        public void onClick(View v) {
            // Writes the current fade-out value and closes the dialog opened last.
            RootShell.setProperty(fadeOutKey, String.valueOf(fadeOutSeekBar.getProgress()*100));
            fadeOutDialog.dismiss();
        }
    };


    /**
     * Handles every wired preference by comparing keys in a chain of independent ifs, not
     * else-ifs. Switch-style keys flip a property and fall through to return false. Dialog keys
     * open a seek dialog and return true, and a failed vibration dialog returns false. Any key
     * that matches nothing also returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {

            SharedPreferences prefs= getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);

            if (preference.getKey().equals("tweaks_fix_aod")) {

                // Sets four Secure settings to 1, turning on always-on doze, doze itself, pulse on
                // double tap and pulse on pick-up. No result is checked before the toast.
                Settings.Secure.putInt(getContext().getContentResolver(), "doze_always_on", 1);
                Settings.Secure.putInt(getContext().getContentResolver(), "doze_enabled", 1);
                Settings.Secure.putInt(getContext().getContentResolver(), "doze_pulse_on_double_tap", 1);
                Settings.Secure.putInt(getContext().getContentResolver(), "doze_pulse_on_pick_up", 1);

                Toast.makeText(getContext(),"Fix Applied",Toast.LENGTH_LONG).show();

            }
            if (preference.getKey().equals("tweaks_ambient")) {
                // The haptic tap comes first, outside the try, so it plays even if the property
                // change then fails.
                vibrator.vibrate(vibrationDurationMs);
                try {
                    // The current value is read, passed through invertSwitchValue, written back,
                    // and the written value is shown. Any exception in this chain only shows the
                    // running_jaldavia message.
                    String ambientValue = TweaksNotifications.invertSwitchValue(PropertyReader.getProperty(dozeEnabledKey));
                    RootShell.setProperty(dozeEnabledKey, ambientValue);
                    settingsUtil.showShortToast(dozeEnabledKey +" = " + ambientValue);
                    settingsUtil.showRebootNotification(getContext());
                }
                catch (Exception e) {
                    settingsUtil.showShortToast(getString(R.string.running_jaldavia));
                }
            }

        // Uses smoothBrightnessKey as onCreate left it, which is the tweaks.* key for stored
        // versions above 23.
        if (preference.getKey().equals("tweaks_smooth_brightness")) {
            vibrator.vibrate(vibrationDurationMs);
            try {
                String smoothBrightnessValue = TweaksNotifications.invertSwitchValue(PropertyReader.getProperty(smoothBrightnessKey));
                RootShell.setProperty(smoothBrightnessKey, smoothBrightnessValue);
                settingsUtil.showShortToast(smoothBrightnessKey +" = " + smoothBrightnessValue);
                settingsUtil.showRebootNotification(getContext());
            }
            catch (Exception e) {
                settingsUtil.showShortToast(getString(R.string.running_jaldavia));
            }
        }

            // Same read, invert, write and notify chain, applied to the twilight property.
            if (preference.getKey().equals("tweaks_twilight_adjust")) {
                vibrator.vibrate(vibrationDurationMs);
                try {
                    String twilightAdjustValue = TweaksNotifications.invertSwitchValue(PropertyReader.getProperty(twilightAdjustKey));
                    RootShell.setProperty(twilightAdjustKey, twilightAdjustValue);
                    settingsUtil.showShortToast(twilightAdjustKey +" = " + twilightAdjustValue);
                    settingsUtil.showRebootNotification(getContext());
                }
                catch (Exception e) {
                    settingsUtil.showShortToast(getString(R.string.running_jaldavia));
                }
            }

            // The new value comes from the current property through invertSwitchValue, not from
            // the switch's checked state.
            if (preference.getKey().equals("tweaks_ambient_sigmotion")) {
                try {

                    vibrator.vibrate(vibrationDurationMs);
                    String sigmotionValue = TweaksNotifications.invertSwitchValue(PropertyReader.getProperty(sigmotionKey));
                    RootShell.setProperty(sigmotionKey, sigmotionValue);
                    settingsUtil.showShortToast(sigmotionKey + " = " + sigmotionValue);
                    settingsUtil.showRebootNotification(getContext());
                } catch (Exception e) {
                    settingsUtil.showShortToast(getString(R.string.running_jaldavia));

                }
            }

            // Flips the vibrate-on-significant-motion property with the same chain. Any failure
            // shows only the running_jaldavia message.
            if (preference.getKey().equals("tweaks_ambient_sigmotion_vibra")) {
                try {

                    vibrator.vibrate(vibrationDurationMs);
                    String sigmotionVibrationValue = TweaksNotifications.invertSwitchValue(PropertyReader.getProperty(sigmotionVibrationKey));
                    RootShell.setProperty(sigmotionVibrationKey, sigmotionVibrationValue);
                    settingsUtil.showShortToast(sigmotionVibrationKey + " = " + sigmotionVibrationValue);
                    settingsUtil.showRebootNotification(getContext());
                } catch (Exception e) {
                    settingsUtil.showShortToast(getString(R.string.running_jaldavia));

                }
            }
            if (preference.getKey().equals("tweaks_vibration")) {
                try {

                    vibrator.vibrate(vibrationDurationMs);

                    // show() comes before the findViewById calls because an AlertDialog installs
                    // its content when first shown. Looked up earlier, the views would not be
                    // found.
                    vibrationDialog =  dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eVibration);
                    vibrationDialog.show();
                    vibrationSeekBar =(SeekBar)vibrationDialog.findViewById(R.id.seekbar1);
                    vibrationValue =(TextView)vibrationDialog.findViewById(R.id.seek1Value);
                    vibrationMinusButton =(Button)vibrationDialog.findViewById(R.id.minus1);
                    vibrationAddButton=(Button)vibrationDialog.findViewById(R.id.add1);
                    vibrationApplyButton=(Button)vibrationDialog.findViewById(R.id.apply);

                    // setMax runs before setProgress so the starting value is clamped to 0 to 25.
                    // Example: a stored 40 puts the bar at 25, while vibrationProgress and the
                    // label still hold 40.
                    vibrationSeekBar.setMax(vibrationMax);
                    // The dialog starts from the duration last applied (read at construction until
                    // then).
                    vibrationProgress = vibrationDurationMs;
                    vibrationSeekBar.setProgress(vibrationProgress);
                    vibrationValue.setText("Haptic Feedback Duration = " +String.valueOf(vibrationProgress) + "ms");

                    // The listeners are attached only after the initial setProgress, so the
                    // starting value does not pass through them.
                    vibrationSeekBar.setOnSeekBarChangeListener(new HapticDurationSeekListener(this));
                    vibrationAddButton.setOnClickListener(new HapticDurationIncrementListener(this));
                    vibrationMinusButton.setOnClickListener(new HapticDurationMinusClick(this));
                    vibrationApplyButton.setOnClickListener(new VibrationDurationClickListener(this));
                    // Returning true marks the click as handled. If anything above throws, the
                    // toast appears and the method continues down the checks, ending at return
                    // false.
                    return true;

                } catch (Exception e) {
                    settingsUtil.showShortToast("Sorry..that didn't work..is your device HTC?");
                }
            }

            if (preference.getKey().equals("tweaks_ambient_duration")) {
                vibrator.vibrate(vibrationDurationMs);

                // Unlike the vibration branch, this one has no surrounding try, so a failure in
                // the dialog or the lookups leaves the method.
                ambientDurationDialog =  dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAmbientD);
                ambientDurationDialog.show();
                ambientDurationSeekBar=(SeekBar)ambientDurationDialog.findViewById(R.id.seekbar1);
                ambientDurationValue =(TextView)ambientDurationDialog.findViewById(R.id.seek1Value);
                ambientDurationMinusButton =(Button)ambientDurationDialog.findViewById(R.id.minus1);
                ambientDurationAddButton=(Button)ambientDurationDialog.findViewById(R.id.add1);
                ambientDurationApplyButton=(Button)ambientDurationDialog.findViewById(R.id.apply);
                ambientDurationSeekBar.setMax(ambientDurationMax);

                String ambientDuration = PropertyReader.getProperty(ambientDurationKey);
                // An empty property is first set to 5000 ms and then read back, so a first opening
                // shows 5 seconds if the write took effect.
                if(ambientDuration.equals(""))
                {
                    RootShell.setProperty(ambientDurationKey,"5000");
                }
                try {
                    // Integer division drops partial seconds, so "7500" gives 7. If the value does
                    // not parse, the exception is only printed and ambientDurationSeconds keeps
                    // its previous value.
                    ambientDurationSeconds = Integer.parseInt(PropertyReader.getProperty(ambientDurationKey))/1000;
                } catch (Exception e) {
                    System.out.println("Error: AMBIENTD Reader "+e.getMessage());
                }
                ambientDurationSeekBar.setProgress(ambientDurationSeconds);
                // The label is rebuilt from whole seconds, so "7500" shows as "7000ms".
                ambientDurationValue.setText("Ambient Duration = " +String.valueOf(ambientDurationSeconds*1000) + "ms");

                // The listeners are bound after the bar gets its initial value, so opening the
                // dialog writes nothing back.
                ambientDurationSeekBar.setOnSeekBarChangeListener(new AmbientDurationSeekListener(this));
                ambientDurationAddButton.setOnClickListener(new AmbientDurationPlusClick(this));
                ambientDurationMinusButton.setOnClickListener(new AmbientDurationDecrementListener(this));
                ambientDurationApplyButton.setOnClickListener(new AmbientDurationApplyListener(this));
                return true;

            }

            if (preference.getKey().equals("tweaks_ambient_brightness")) {
                vibrator.vibrate(vibrationDurationMs);

                brightnessDialog =  dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAmbientB);
                brightnessDialog.show();
                brightnessSeekBar =(SeekBar)brightnessDialog.findViewById(R.id.seekbar1);
                brightnessValue =(TextView)brightnessDialog.findViewById(R.id.seek1Value);
                brightnessMinusButton =(Button)brightnessDialog.findViewById(R.id.minus1);
                brightnessAddButton=(Button)brightnessDialog.findViewById(R.id.add1);
                brightnessApplyButton=(Button)brightnessDialog.findViewById(R.id.apply);
                brightnessSeekBar.setMax(brightnessMax);

                // An empty brightness property is first set to 17 and then read back as the
                // starting level.
                String brightness = PropertyReader.getProperty(brightnessKey);
                if(brightness.equals(""))
                {
                    RootShell.setProperty(brightnessKey,"17");
                }
                try {
                // On a parse failure, brightnessLevel keeps its last value, which starts at 0.
                brightnessLevel = Integer.parseInt(PropertyReader.getProperty(brightnessKey));
                } catch (Exception e) {
                    System.out.println("Error: AMBIENTB Reader "+e.getMessage());
                }
                // A level above 235 is clamped on the bar but shown unclamped in the label.
                // Example: 250 puts the bar at 235 and the label reads 250.
                brightnessSeekBar.setProgress(brightnessLevel);
                brightnessValue.setText("Brightness Value = " +String.valueOf(brightnessLevel));

                brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
                brightnessAddButton.setOnClickListener(new BrightnessPlusClick(this));
                brightnessMinusButton.setOnClickListener(new BrightnessDecrementListener(this));
                brightnessApplyButton.setOnClickListener(new BrightnessApplyListener(this));
                return true;

            }

        if (preference.getKey().equals("tweaks_ambient_delay")) {
            vibrator.vibrate(vibrationDurationMs);

            delayDialog =  dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAmbientDelay);
            delayDialog.show();
            delaySeekBar=(SeekBar)delayDialog.findViewById(R.id.seekbar1);
            delayValue =(TextView)delayDialog.findViewById(R.id.seek1Value);
            delayMinusButton =(Button)delayDialog.findViewById(R.id.minus1);
            delayAddButton=(Button)delayDialog.findViewById(R.id.add1);
            delayApplyButton=(Button)delayDialog.findViewById(R.id.apply);
            delaySeekBar.setMax(delayMax);

            // An empty delay defaults to 200 ms, which opens the dialog at 2 steps.
            String delay = PropertyReader.getProperty(delayKey);
            if(delay.equals(""))
            {
                RootShell.setProperty(delayKey,"200");
            }
            try {
                // Integer division truncates, so "250" gives 2 steps and displays as "200ms".
                delayUnits = Integer.parseInt(PropertyReader.getProperty(delayKey))/100;
            } catch (Exception e) {
                System.out.println("Error: AMBIENTDELAY Reader "+e.getMessage());
            }
            delaySeekBar.setProgress(delayUnits);
            delayValue.setText("Ambient Delay = " +String.valueOf(delayUnits*100) + "ms");

            delaySeekBar.setOnSeekBarChangeListener(new AmbientDelaySeekListener(this));
            delayAddButton.setOnClickListener(new AmbientDelayPlusClick(this));
            delayMinusButton.setOnClickListener(new AmbientDelayDecrementListener(this));
            delayApplyButton.setOnClickListener(new AmbientDelayOkClick(this));
            return true;

        }
        if (preference.getKey().equals("tweaks_ambient_fadein")) {
            vibrator.vibrate(vibrationDurationMs);

            fadeInDialog =  dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAmbientIn);
            fadeInDialog.show();
            fadeInSeekBar =(SeekBar)fadeInDialog.findViewById(R.id.seekbar1);
            fadeInValue =(TextView)fadeInDialog.findViewById(R.id.seek1Value);
            fadeInMinusButton =(Button)fadeInDialog.findViewById(R.id.minus1);
            fadeInAddButton=(Button)fadeInDialog.findViewById(R.id.add1);
            fadeInApplyButton=(Button)fadeInDialog.findViewById(R.id.apply);
            fadeInSeekBar.setMax(fadeInMax);

            // An empty fade-in defaults to 900 ms, so the bar opens at 9.
            String fadeIn = PropertyReader.getProperty(fadeInKey);
            if(fadeIn.equals(""))
            {
                RootShell.setProperty(fadeInKey,"900");
            }
            try {
                // Truncates to 100 ms steps. A parse failure leaves fadeInUnits at its previous
                // value.
                fadeInUnits = Integer.parseInt(PropertyReader.getProperty(fadeInKey))/100;
            } catch (Exception e) {
                System.out.println("Error: AMBIENTIN Reader "+e.getMessage());
            }
            fadeInSeekBar.setProgress(fadeInUnits);
            fadeInValue.setText("Ambient In Duration = " +String.valueOf(fadeInUnits*100) + "ms");

            fadeInSeekBar.setOnSeekBarChangeListener(new AmbientInDurationSeekListener(this));
            fadeInAddButton.setOnClickListener(new AmbientInDurationPlusClick(this));
            fadeInMinusButton.setOnClickListener(new AmbientInDurationMinusClick(this));
            fadeInApplyButton.setOnClickListener(new AmbientInDurationOkClick(this));
            return true;

        }
        if (preference.getKey().equals("tweaks_ambient_fadeout")) {
            vibrator.vibrate(vibrationDurationMs);
            fadeOutDialog =  dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAmbientOut);
            fadeOutDialog.show();
            fadeOutSeekBar =(SeekBar)fadeOutDialog.findViewById(R.id.seekbar1);
            fadeOutValue =(TextView)fadeOutDialog.findViewById(R.id.seek1Value);
            fadeOutMinusButton =(Button)fadeOutDialog.findViewById(R.id.minus1);
            fadeOutAddButton=(Button)fadeOutDialog.findViewById(R.id.add1);
            fadeOutApplyButton=(Button)fadeOutDialog.findViewById(R.id.apply);
            fadeOutSeekBar.setMax(fadeOutMax);

            // An empty fade-out defaults to 600 ms, so the bar opens at 6.
            String fadeOut = PropertyReader.getProperty(fadeOutKey);
            if(fadeOut.equals(""))
            {
                RootShell.setProperty(fadeOutKey,"600");
            }
            try {
                // Truncates to 100 ms steps. A value over 3000 ms is clamped on the bar but shown
                // in full in the label.
                fadeOutUnits = Integer.parseInt(PropertyReader.getProperty(fadeOutKey))/100;
            } catch (Exception e) {
                System.out.println("Error: AMBIENTOUT Reader "+e.getMessage());
            }
            fadeOutSeekBar.setProgress(fadeOutUnits);
            fadeOutValue.setText("Ambient Out Duration = " +String.valueOf(fadeOutUnits*100) + "ms");

            fadeOutSeekBar.setOnSeekBarChangeListener(new AmbientOutDurationSeekListener(this));
            fadeOutAddButton.setOnClickListener(new AmbientOutDurationPlusClick(this));
            fadeOutMinusButton.setOnClickListener(new AmbientOutDurationMinusClick(this));
            fadeOutApplyButton.setOnClickListener(new AmbientOutDurationOkClick(this));
            return true;

        }

        if (preference.getKey().equals("tweaks_vibration2")) {
            try {

                // The preview uses the second duration, as last applied.
                vibrator.vibrate(vibration2DurationMs);

                vibration2Dialog = dialogs.showSeekDialog(SeekDialogBuilder.SeekType.eVibration2);
                vibration2Dialog.show();
                vibration2SeekBar = (SeekBar) vibration2Dialog.findViewById(R.id.seekbar1);
                vibration2Value = (TextView) vibration2Dialog.findViewById(R.id.seek1Value);
                vibration2MinusButton = (Button) vibration2Dialog.findViewById(R.id.minus1);
                vibration2AddButton = (Button) vibration2Dialog.findViewById(R.id.add1);
                vibration2ApplyButton = (Button) vibration2Dialog.findViewById(R.id.apply);

                // The range is set first, then the last-applied second duration, so a stored value
                // above 25 is clamped on the bar.
                vibration2SeekBar.setMax(vibration2Max);
                vibration2Progress = vibration2DurationMs;
                vibration2SeekBar.setProgress(vibration2Progress);
                vibration2Value.setText("Haptic Feedback Duration 2 = " +String.valueOf(vibration2Progress) + "ms");
                vibration2SeekBar.setOnSeekBarChangeListener(new DurationSeekBarListener(this));
                vibration2AddButton.setOnClickListener(new HapticDuration2PlusClick(this));
                vibration2MinusButton.setOnClickListener(new Duration2DecreaseClickListener(this));
                vibration2ApplyButton.setOnClickListener(new Duration2ApplyClickListener(this));
            } catch (Exception e) {
                settingsUtil.showShortToast("Sorry..that didn't work..is your device HTC?");
                // On failure this branch returns false at once, unlike the first vibration branch,
                // which continues to the end of the method.
                return false;
            }
                return true;
        }

        // Reached by every switch-style key and by any key with no branch here.
        return false;
    }

}
