/*
 * Builds a status-bar, notification and quick-settings tweaks screen from the statusbar_prefs XML:
 * it shows each row's current state from Settings.System, Settings.Global, a system property or
 * TweaksNotifications, and writes the user's changes back. onCreate first reads the root flags,
 * the stored Android version, the board and platform properties and the SDK level. For each
 * preference it then registers this fragment as click or change listener, seeds the checked state,
 * and removes the row where those flags rule it out. Switch, colour and action taps reach
 * onPreferenceClick by key, while list and text edits reach onPreferenceChange by cached field.
 * Colour rows open a ColorPickerDialog whose listener field stores the picked colour, and most
 * writes end with a vibration, a toast and sometimes a SystemUI or reboot notification.
 */
package com.jaldavia.tweaks.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.ColorPickerDialog;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

/**
 * Silences deprecation warnings for the whole class, which relies on the framework
 * PreferenceFragment, Resources.getColor(int) and Vibrator.vibrate with a plain duration.
 */
@SuppressWarnings("deprecation")
public class StatusBarFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Obtained in onCreate; every handler branch that vibrates uses it, so the handlers rely on
     * onCreate having run first.
     */
    Vibrator vibrator;
    SeekDialogBuilder dialogBuilder;
    /**
     * Shows the toasts and the SystemUI and reboot notifications; created in onCreate with the
     * fragment's context.
     */
    TweaksNotifications settingsHelper;
    /**
     * The preference fields from here on are filled in onCreate and compared by reference in
     * onPreferenceChange. A row that onCreate removed from the screen is still held here but can
     * no longer be edited, so its branch simply never fires.
     */
    EditTextPreference carrierPref;
    Preference currentPref;
    ListPreference batteryBarHeightPref;
    ListPreference ampmStylePref;
    ListPreference tilesColumnsPref;
    ListPreference tilesRowsPref;
    ListPreference clockPositionPref;
    /**
     * The colour rows are cached as well, but onPreferenceClick matches them by key string, not by
     * these fields.
     */
    Preference qsColorPref;
    Preference tileColorPref;
    Preference tileColorOffPref;
    Preference trafficColorPref;
    Preference batteryBarColorPref;
    Preference clockColorPref;
    Preference batteryPercentPref;
    /**
     * Read in onCreate to show the ADB switch, and read again and rewritten through RootShell when
     * that switch is tapped.
     */
    String adbNotifyProperty = "persist.adb.notify";
    /**
     * Flattened component name; unflattenFromString treats the class part that starts with a dot
     * as relative to the package before the slash.
     */
    String tunerComponent = "com.android.systemui/.tuner.TunerActivity";
    /**
     * The board property alone decides the sdm845 checks and the boom-sound check, while board or
     * platform decides the msm8998 and msm8996 flags used for the carrier row.
     */
    String boardProperty = "ro.product.board";
    String platformProperty = "ro.board.platform";
    String msm8996Chipset = "msm8996";
    /**
     * Evaluated once, when the fragment instance is constructed and before onCreate, so a duration
     * changed later takes effect only in a new instance. Every vibrate call in this class passes
     * this value.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Starts as the dark theme and is overwritten in onCreateView from the THEMEID preference,
     * which falls back to this value when the key is absent.
     */
    int themeId = R.style.AppThemeDark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets up the fragment's PreferenceManager, which
        // addPreferencesFromResource needs; every findPreference below then depends on the
        // inflated XML holding that key.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.statusbar_prefs);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        settingsHelper = new TweaksNotifications(getContext());
        dialogBuilder = new SeekDialogBuilder(getContext());
        // Flags from the TweaksSettings file: absent root keys read as false, and an absent
        // androidVersion reads as 23, which every check below treats as pre-Nougat (below 24).
        SharedPreferences prefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        final boolean isRoot = prefs.getBoolean("ROOTACCESS", false);
        final boolean isRootHidden = prefs.getBoolean("ROOTHIDE", false);
        // The code calls equals on both results, so it relies on getProperty returning a non-null
        // string even when a property is unset.
        String thisBoard = PropertyReader.getProperty(boardProperty);
        String thisPlatform = PropertyReader.getProperty(platformProperty);
        // androidVersion is the stored value, while isOreoOrGreater and androidP come from
        // Build.VERSION.SDK_INT; several removal conditions below combine the two sources, so they
        // can disagree on a device whose stored value lags the real SDK.
        final int androidVersion = prefs.getInt("androidVersion", 23);
        // True when either property is exactly msm8998; the comparison is case-sensitive, so any
        // other spelling counts as a different board.
        final boolean thisDevice998 = (thisBoard.equals("msm8998") || thisPlatform.equals("msm8998"));
        final boolean thisDevice996 = (thisBoard.equals(msm8996Chipset) || thisPlatform.equals(msm8996Chipset));
        // SDK 26 or higher; together with androidP (SDK 28 or higher), O-only cases are written
        // below as isOreoOrGreater && !androidP.
        final boolean isOreoOrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // Remove the Root category when root access is available
        if (isRoot) {
            // removePreference on the screen detaches only its direct children, so root_category
            // must be a top-level group for this to take effect.
            getPreferenceScreen().removePreference(findPreference("root_category"));
        }

        // Show Pulldown Preference
        currentPref = findPreference("tweaks_qs_pulldown");
        // Each block follows one pattern: find the row by key, register this fragment, cast to the
        // concrete type, then seed the checked state from the stored value. The same string is the
        // XML key, the Settings key and the key tested in onPreferenceClick, so renaming one means
        // renaming all of them.
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference qsPulldownPref = (SwitchPreference) findPreference("tweaks_qs_pulldown");
        // Default 1, so a tweaks_qs_pulldown that was never written shows checked. Only a stored 1
        // counts as on; any other integer shows unchecked.
        boolean qsPulldownValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_qs_pulldown", 1) == 1;
        qsPulldownPref.setChecked(qsPulldownValue);

        // Show QS Vibrate
        currentPref = findPreference("tweaks_qs_vibrate");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference qsVibratePref = (SwitchPreference) findPreference("tweaks_qs_vibrate");
        // Default 0 here, so an unwritten value shows unchecked, the opposite of the pulldown row
        // above.
        boolean qsVibrateValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_qs_vibrate", 0) == 1;
        qsVibratePref.setChecked(qsVibrateValue);

        // Remove QS Vibrate for Android 6
        if (androidVersion < 24) {
            // The listener is already attached; removing the row only hides it and leaves the
            // stored value as it is.
            getPreferenceScreen().removePreference(findPreference("tweaks_qs_vibrate"));
        }

        // Show Traffic View
        currentPref = findPreference("tweaks_traffic_view");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference trafficIndicator = (SwitchPreference) findPreference("tweaks_traffic_view");
        // Only a stored 1 shows checked, matching the 1 or 0 that the tweaks_traffic_view click
        // branch writes.
        boolean trafficIndicatorValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_traffic_view", 0) == 1;
        trafficIndicator.setChecked(trafficIndicatorValue);

        // Traffic View Colour
        currentPref = findPreference("traffic_color_pref");
        currentPref.setOnPreferenceClickListener(this);
        // No checked state to seed; a tap opens the colour picker in onPreferenceClick, seeded
        // from tweaks_traffic_color.
        trafficColorPref = findPreference("traffic_color_pref");

        // Battery Bar Style
        currentPref = findPreference("battery_bar_style");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference batteryBarStyle = (SwitchPreference) findPreference("battery_bar_style");
        // Written only as 0 or 1 by its click branch; any other stored value shows unchecked.
        boolean batteryBarStyleValue = Settings.System.getInt(getContext().getContentResolver(), "battery_bar_style", 0) == 1;
        batteryBarStyle.setChecked(batteryBarStyleValue);

        // Show ADB Preference
        currentPref = findPreference("tweaks_adb_notification");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference adbNotifyPref = (SwitchPreference) findPreference("tweaks_adb_notification");
        // Enabled with root or with a stored androidVersion of 24 or more. Example: no root and
        // androidVersion 23 leaves the row visible but disabled, unless ROOTHIDE removes it below.
        adbNotifyPref.setEnabled(isRoot || androidVersion > 23);
        String adbValue = PropertyReader.getProperty(adbNotifyProperty);
        // Only the exact string 0 shows unchecked; 1, any other value or an empty property shows
        // checked.
        if (adbValue.equals("0")) {
            adbNotifyPref.setChecked(false);
        } else {
            adbNotifyPref.setChecked(true);
        }

        // Hide ADB Preference if not rooted and root options are hidden
        if (!isRoot && isRootHidden && androidVersion < 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_adb_notification"));
        }
        // Auto Hide Google Power Saver Notification
        currentPref = findPreference("tweaks_hide_powersaver");
        currentPref.setOnPreferenceClickListener(this);
        // First of the inverted switches described below; the cast and the listener follow the
        // same pattern as the plain switches.
        SwitchPreference powerSaverPref = (SwitchPreference) findPreference("tweaks_hide_powersaver");
        // Switches in this group store their flag inverted. The switch is checked when the stored
        // value is 0, and the click handler writes 1 when it is unchecked. Both sides must stay
        // inverted together, or the switch shows the opposite of what is stored. Other inverted
        // keys are read further down.
        boolean powerSaverValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_powersaver", 0) == 0;
        powerSaverPref.setChecked(powerSaverValue);

        // Auto Hide HTC Sync Notification
        currentPref = findPreference("tweaks_htcsync_notification");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference htcSyncPref = (SwitchPreference) findPreference("tweaks_htcsync_notification");
        // Inverted like power saver: a stored 0, or no value at all, shows this switch checked.
        boolean htcSyncValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_htcsync_notification", 0) == 0;
        htcSyncPref.setChecked(htcSyncValue);
        // Not available on sdm845 boards
        if (PropertyReader.getProperty(boardProperty).equals("sdm845")) {
            // currentPref still holds the tweaks_htcsync_notification row here, because it is
            // reassigned only at the start of the next block; moving this check below that
            // reassignment would remove the wrong row.
            getPreferenceScreen().removePreference(currentPref);
        }

        // Auto Hide Google MTP Notification
        currentPref = findPreference("tweaks_mtp_notification");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference mtpPref = (SwitchPreference) findPreference("tweaks_mtp_notification");
        // Inverted; the default 0 makes a fresh install show this switch checked.
        boolean mtpValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_mtp_notification", 0) == 0;
        mtpPref.setChecked(mtpValue);

        // Auto Hide IME Switcher Notification
        currentPref = findPreference("tweaks_hide_ime");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference imeSwitcherPref = (SwitchPreference) findPreference("tweaks_hide_ime");
        // Inverted like the group above; its click branch writes the negated switch state.
        boolean imeSwitcherValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_ime", 0) == 0;
        imeSwitcherPref.setChecked(imeSwitcherValue);

        // Auto Hide Boom Sound Alerts
        currentPref = findPreference("tweaks_hide_boomsound");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference boomSoundPref = (SwitchPreference) findPreference("tweaks_hide_boomsound");
        // Inverted as well: checked on 0 or when unset.
        boolean boomSoundValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_boomsound", 0) == 0;
        boomSoundPref.setChecked(boomSoundValue);
        // Tests the board property only, not thisDevice998, so a device that reports msm8998 only
        // as its platform keeps this row. Example: board msm8998 on SDK 25 removes it; the same
        // board on SDK 26 keeps it.
        if (thisBoard.equals("msm8998") && !isOreoOrGreater) {
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_boomsound"));
        }

        // Auto Hide GPS Notifications
        currentPref = findPreference("tweaks_hide_gps");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference gpsPref = (SwitchPreference) findPreference("tweaks_hide_gps");
        // Inverted: a stored 0 or an unset key shows checked.
        boolean gpsValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_gps", 0) == 0;
        gpsPref.setChecked(gpsValue);

        // Show Percentage on Pulldown
        currentPref = findPreference("tweaks_pulldown_percent");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference percentPref = (SwitchPreference) findPreference("tweaks_pulldown_percent");
        // Plain mapping: only a stored 1 shows checked.
        boolean percentOnPulldown = Settings.System.getInt(getContext().getContentResolver(), "tweaks_pulldown_percent", 0) == 1;
        percentPref.setChecked(percentOnPulldown);

        // Remove Percentage on Pulldown for N+ devices
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("tweaks_pulldown_percent"));
        }
        // Show full alarm icon
        currentPref = findPreference("tweaks_show_full_alarm");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference alarmPref = (SwitchPreference) findPreference("tweaks_show_full_alarm");
        boolean fullAlarm = Settings.System.getInt(getContext().getContentResolver(), "tweaks_show_full_alarm", 0) == 1;
        // Plain mapping: only a stored 1 shows checked.
        alarmPref.setChecked(fullAlarm);

        // Remove Alarm Preference for Pre-Nougat or Android O+ Devices
        if (androidVersion < 24 || isOreoOrGreater) {
            getPreferenceScreen().removePreference(findPreference("tweaks_show_full_alarm"));
        }

        // 4 column layout
        currentPref = findPreference("tweaks_4_columns");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference fourColumnsPref = (SwitchPreference) findPreference("tweaks_4_columns");
        // Plain mapping, removed just below whenever the stored version is 24 or higher.
        boolean fourColumnsValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_4_columns", 0) == 1;
        fourColumnsPref.setChecked(fourColumnsValue);

        // Remove Preference if above Marshmallow
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("tweaks_4_columns"));
        }

        // Show advanced location options
        currentPref = findPreference("qs_location_advanced");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference locationPref = (SwitchPreference) findPreference("qs_location_advanced");
        // Inverted: checked when 0 is stored, matching the negated write in the
        // qs_location_advanced click branch.
        boolean allLocationTile = Settings.System.getInt(getContext().getContentResolver(), "qs_location_advanced", 0) == 0;
        locationPref.setChecked(allLocationTile);

        // Remove Preference if above Marshmallow
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("qs_location_advanced"));
        }

        // Small QS Tiles
        currentPref = findPreference("tweaks_small_tiles");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference smallTiles = (SwitchPreference) findPreference("tweaks_small_tiles");
        // Plain mapping: only a stored 1 shows checked.
        boolean smallTilesValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_small_tiles", 0) == 1;
        smallTiles.setChecked(smallTilesValue);

        // Remove small tiles preference if above Marshmallow
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("tweaks_small_tiles"));
        }

        // Auto Hide Quick Settings Brightness Slider
        currentPref = findPreference("tweaks_brightness_slider");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference brightnessSliderPref = (SwitchPreference) findPreference("tweaks_brightness_slider");
        // Inverted: unset or 0 shows checked, and unchecking it writes 1.
        boolean brightnessSliderValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_brightness_slider", 0) == 0;
        brightnessSliderPref.setChecked(brightnessSliderValue);

        // Carrier Label Control
        currentPref = findPreference("tweaks_carrier_label");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference carrierLabelPref = (SwitchPreference) findPreference("tweaks_carrier_label");
        // Default 1, so an unwritten label flag shows checked; unlike the inverted group, its
        // click branch writes the switch state directly.
        boolean carrierLabelValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_carrier_label", 1) == 1;
        carrierLabelPref.setChecked(carrierLabelValue);

        // Custom Carrier Label
        currentPref = findPreference("tweaks_carrier");
        // A change listener, not a click listener: the text is saved in onPreferenceChange once
        // the edit dialog is confirmed.
        currentPref.setOnPreferenceChangeListener(this);
        carrierPref = (EditTextPreference) findPreference("tweaks_carrier");
        //set default value of button if a custom value hasn't yet been set
        try {
            // getString returns null for a key that was never written; isEmpty then throws, the
            // catch absorbs it, and the row keeps the text and summary the XML gives it.
            String customCarrier = Settings.System.getString(getContext().getContentResolver(), "tweaks_carrier");
            //if it is empty, set to default value
            if (customCarrier.isEmpty()) {
                currentPref.setSummary("Default");
            }
            //otherwise, use it
            else {
                // setText fills the edit dialog with the stored label, and the summary mirrors it
                // so the row shows the label without being opened.
                carrierPref.setText(customCarrier);
                currentPref.setSummary(customCarrier);
            }
        } catch (Exception ignored) {
            //do nothing
        }

        // Remove Preference unless the board is sdm845, msm8998 or msm8996
        // The label is kept on sdm845 by board only, and on msm8998 or msm8996 by board or
        // platform. Every other chipset loses it.
        if (!PropertyReader.getProperty(boardProperty).equals("sdm845") && !thisDevice998 && !thisDevice996) {
            getPreferenceScreen().removePreference(findPreference("tweaks_carrier"));

        }

        // Battery Bar Color Control
        currentPref = findPreference("battery_bar_color_pref");
        // A colour row; a tap opens the picker seeded from battery_bar_color.
        currentPref.setOnPreferenceClickListener(this);
        batteryBarColorPref = findPreference("battery_bar_color_pref");

        // Battery Bar Height Control
        currentPref = findPreference("battery_bar_height");
        // Change listener: the chosen list value is parsed and written to Settings.System in
        // onPreferenceChange.
        currentPref.setOnPreferenceChangeListener(this);
        batteryBarHeightPref = (ListPreference) findPreference("battery_bar_height");

        // Show Battery Percentage Control
        currentPref = findPreference("tweaks_battery_percent");
        // Registered as a change listener and cached as a plain Preference; onPreferenceChange
        // casts it to ListPreference, so the XML must declare it as a list.
        currentPref.setOnPreferenceChangeListener(this);
        batteryPercentPref = findPreference("tweaks_battery_percent");

        // Remove Battery Percent Preference if above Marshmallow
        if (androidVersion > 23) {
            // findPreference searches nested groups, but removal has to go through battery_cat,
            // the row's parent, since a group only detaches its own children.
            PreferenceCategory batteryCategory = (PreferenceCategory) findPreference("battery_cat");
            batteryCategory.removePreference(findPreference("tweaks_battery_percent"));
        }

        // 10% Battery Status Icon
        currentPref = findPreference("tweaks_hide_battery_icon_10");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference hideBatteryIcon10Pref = (SwitchPreference) findPreference("tweaks_hide_battery_icon_10");
        // Plain mapping: only a stored 1 shows checked.
        boolean hideBatteryIcon10Value = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_battery_icon_10", 0) == 1;
        hideBatteryIcon10Pref.setChecked(hideBatteryIcon10Value);

        // Remove 10% Battery Icon if above Marshmallow
        if (androidVersion > 23) {
            PreferenceCategory batteryCategory = (PreferenceCategory) findPreference("battery_cat");
            batteryCategory.removePreference(findPreference("tweaks_hide_battery_icon_10"));
        }

        // Show Battery Percentage Alongside Status Battery Bar
        currentPref = findPreference("tweaks_show_battery_percent");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference batteryPercent = (SwitchPreference) findPreference("tweaks_show_battery_percent");
        // Plain mapping: only a stored 1 shows checked.
        boolean batteryPercentValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_show_battery_percent", 0) == 1;
        batteryPercent.setChecked(batteryPercentValue);

        // Remove Preference if above Marshmallow
        if (androidVersion > 23) {
            PreferenceCategory batteryCategory = (PreferenceCategory) findPreference("battery_cat");
            batteryCategory.removePreference(findPreference("tweaks_show_battery_percent"));
        }

        // Remove the Battery Category if above Marshmallow
        if (androidVersion > 23) {
            // This must come after the three child removals above. Those look up
            // battery_cat through the screen, and after this line that lookup returns null.
            getPreferenceScreen().removePreference(findPreference("battery_cat"));
        }

        // Show Closed QS on Pulldown
        currentPref = findPreference("tweaks_pulldown_user");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference quickSettingsPulldown = (SwitchPreference) findPreference("tweaks_pulldown_user");
        boolean quickSettingsPulldownValue =
                Settings.System.getInt(getContext().getContentResolver(), "tweaks_pulldown_user", 0) == 1;
        quickSettingsPulldown.setChecked(quickSettingsPulldownValue);

        // Remove Pulldown Preference for Nougat or above
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("tweaks_pulldown_user"));
        }

        // Hide Multi User Switch
        currentPref = findPreference("tweaks_hide_multi_user_switch");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference showMultiUserSwitch = (SwitchPreference) findPreference("tweaks_hide_multi_user_switch");
        boolean multiUserSwitchPref =
                Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_multi_user_switch", 0) == 0;
        showMultiUserSwitch.setChecked(multiUserSwitchPref);

        // Remove Multi User Switch Preference for Pre-Nougat or sdm845 boards
        if (androidVersion < 24 || PropertyReader.getProperty(boardProperty).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_multi_user_switch"));
        }

        // Show Tuner Preference
        currentPref = findPreference("systemui_tuner");
        // No stored state: a tap starts the tuner activity named by tunerComponent.
        currentPref.setOnPreferenceClickListener(this);

        // Show NFC Icon
        currentPref = findPreference("nfc_show_icon");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference nfcPref = (SwitchPreference) findPreference("nfc_show_icon");
        // Tappable only with root, since its click branch writes through RootShell; without root
        // it stays visible but disabled unless ROOTHIDE removes it below.
        nfcPref.setEnabled(isRoot);
        // Only the integer 1 shows checked; any other value from getIntegerSetting shows
        // unchecked.
        if (TweaksNotifications.getIntegerSetting("Android_Core_Framework", "nfc_show_icon") == 1) {
            nfcPref.setChecked(true);
        } else {
            nfcPref.setChecked(false);
        }

        // Remove NFC Preference if Not Rooted and Hidden
        if (!isRoot && isRootHidden) {
            getPreferenceScreen().removePreference(findPreference("nfc_show_icon"));
        }

        // Heads UP Notifications
        currentPref = findPreference("heads_up_notifications_enabled");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference headsUpPref = (SwitchPreference) findPreference("heads_up_notifications_enabled");
        // Read from Settings.Global rather than System, with default 1; the click branch writes
        // back to the same Global table.
        boolean headsUpValue = Settings.Global.getInt(getContext().getContentResolver(), "heads_up_notifications_enabled", 1) == 1;
        headsUpPref.setChecked(headsUpValue);

        // Auto Expand Notifications
        currentPref = findPreference("tweaks_expand_notifications");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference expandNotificationsPref = (SwitchPreference) findPreference("tweaks_expand_notifications");
        // Plain mapping: only a stored 1 shows checked.
        boolean expandNotificationsValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_expand_notifications", 0) == 1;
        expandNotificationsPref.setChecked(expandNotificationsValue);

        // Remove Preference if below Nougat
        if (androidVersion < 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_expand_notifications"));
        }

        // Status Bar Brightness Control Preference
        currentPref = findPreference("status_bar_brightness_control");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference brightnessPref = (SwitchPreference) findPreference("status_bar_brightness_control");
        // Plain mapping: only a stored 1 shows checked.
        boolean brightnessVal = Settings.System.getInt(getContext().getContentResolver(), "status_bar_brightness_control", 0) == 1;
        brightnessPref.setChecked(brightnessVal);

        // Remove Preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            getPreferenceScreen().removePreference(findPreference("status_bar_brightness_control"));
        }

        // Over Apps Notifications
        currentPref = findPreference("over_apps_notif");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference overAppsNotif = (SwitchPreference) findPreference("over_apps_notif");
        // Default 1, so the switch shows checked until a 0 is written.
        boolean viewOverApps = Settings.System.getInt(getContext().getContentResolver(), "over_apps_notif", 1) == 1;
        overAppsNotif.setChecked(viewOverApps);
        // The try keeps a failure while tinting the icon, such as a row with no icon, from
        // stopping the rest of onCreate.
        try {
            overAppsNotif.getIcon().setColorFilter(R.attr.itemTextColor, PorterDuff.Mode.DST);
        } catch (Exception ignored) {
            //do nothing
        }

        // Remove over apps notification preference unless on Android O (8.x)
        boolean androidP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        if (!isOreoOrGreater || androidP) {
            getPreferenceScreen().removePreference(findPreference("over_apps_notif"));
        }

        // Double tap to sleep Preference
        currentPref = findPreference("tweaks_double_tap_sleep");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference doubleTapSleep = (SwitchPreference) findPreference("tweaks_double_tap_sleep");
        // Default 1: shows checked until a 0 is written.
        boolean doubleTapSleepValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_double_tap_sleep", 1) == 1;
        doubleTapSleep.setChecked(doubleTapSleepValue);

        // Show LED on charging Preference
        currentPref = findPreference("led_during_charge");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference ledChargePref = (SwitchPreference) findPreference("led_during_charge");
        // Same root gating as the NFC row; its click branch writes through RootShell.setAccValues.
        ledChargePref.setEnabled(isRoot);
        // Checked exactly when getBooleanSetting returns true for that table and key.
        if (TweaksNotifications.getBooleanSetting("Android_App_Framework", "NMS_feature_flashlight_during_charging")) {
            ledChargePref.setChecked(true);
        } else {
            ledChargePref.setChecked(false);
        }

        // Remove LED Charging Preference if Not Rooted and Hidden, or above Marshmallow
        if (!isRoot && isRootHidden || androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("led_during_charge"));
        }

        // AM / PM Style
        currentPref = findPreference("tweaks_ampm_style");
        // Change listener: the chosen entry is parsed and stored under tweaks_ampm_style.
        currentPref.setOnPreferenceChangeListener(this);
        ampmStylePref = (ListPreference) findPreference("tweaks_ampm_style");

        // Remove AM/PM preference on Android O+
        if (isOreoOrGreater) {
            // clock_category is still on the screen here; the whole category is removed only at
            // the end of onCreate, so every child lookup like this one must run before that.
            PreferenceCategory clockCategory = (PreferenceCategory) findPreference("clock_category");
            clockCategory.removePreference(findPreference("tweaks_ampm_style"));
        }

        // Hide Clock
        currentPref = findPreference("tweaks_hide_clock");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference hideClockPref = (SwitchPreference) findPreference("tweaks_hide_clock");
        // Plain mapping: only a stored 1 shows checked.
        boolean clockValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_clock", 0) == 1;
        hideClockPref.setChecked(clockValue);

        // Remove Hide Clock Preference if above Marshmallow
        if (androidVersion > 23) {
            PreferenceCategory clockCategory = (PreferenceCategory) findPreference("clock_category");
            clockCategory.removePreference(findPreference("tweaks_hide_clock"));
        }

        // Clock Control
        currentPref = findPreference("tweaks_clock_color_pref");
        // A colour row; a tap opens the picker seeded from tweaks_clock_color, which
        // reset_clock_color can set to 0.
        currentPref.setOnPreferenceClickListener(this);
        clockColorPref = findPreference("tweaks_clock_color_pref");

        // Remove preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            PreferenceCategory clockCategory = (PreferenceCategory) findPreference("clock_category");
            clockCategory.removePreference(findPreference("tweaks_clock_color_pref"));
        }

        // Reset Clock Color
        currentPref = findPreference("reset_clock_color");
        currentPref.setOnPreferenceClickListener(this);
        // Remove preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            PreferenceCategory clockCategory = (PreferenceCategory) findPreference("clock_category");
            clockCategory.removePreference(findPreference("reset_clock_color"));
        }

        // Centre Clock on Right Side
        currentPref = findPreference("tweaks_centre_clock");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference centreClock = (SwitchPreference) findPreference("tweaks_centre_clock");
        // Plain mapping: only a stored 1 shows checked.
        boolean clockCentreValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_centre_clock", 0) == 1;
        centreClock.setChecked(clockCentreValue);

        // Remove centre clock preference if above Marshmallow or on Android O+
        if (androidVersion > 23 || isOreoOrGreater) {
            PreferenceCategory clockCategory = (PreferenceCategory) findPreference("clock_category");
            clockCategory.removePreference(findPreference("tweaks_centre_clock"));
        }

        // Custom Clock Position
        currentPref = findPreference("tweaks_clock_position");
        // Change listener: the chosen entry is parsed and stored under tweaks_clock_position.
        currentPref.setOnPreferenceChangeListener(this);
        clockPositionPref = (ListPreference) findPreference("tweaks_clock_position");

        // Remove Clock Position Preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            PreferenceCategory clockCategory = (PreferenceCategory) findPreference("clock_category");
            clockCategory.removePreference(findPreference("tweaks_clock_position"));
        }

        // Auto Hide Signal Cluster
        currentPref = findPreference("tweaks_show_signal");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference signalClusterPref = (SwitchPreference) findPreference("tweaks_show_signal");
        // Plain mapping: only a stored 1 shows checked.
        boolean signalClusterValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_show_signal", 0) == 1;
        signalClusterPref.setChecked(signalClusterValue);
        if (isOreoOrGreater) {
            // signalClusterPref and currentPref are the same row here, so either would do for the
            // removal.
            getPreferenceScreen().removePreference(signalClusterPref);
        }

        // Tiles Columns
        currentPref = findPreference("tweaks_tiles_columns");
        // Change listener: the chosen entry is parsed and stored under tweaks_tiles_columns.
        currentPref.setOnPreferenceChangeListener(this);
        tilesColumnsPref = (ListPreference) findPreference("tweaks_tiles_columns");

        // Remove Preference if below Nougat
        if (androidVersion < 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_tiles_columns"));
        }

        // Tiles Rows
        currentPref = findPreference("tweaks_tiles_rows");
        // Change listener: the chosen entry is parsed and stored under tweaks_tiles_rows.
        currentPref.setOnPreferenceChangeListener(this);
        tilesRowsPref = (ListPreference) findPreference("tweaks_tiles_rows");

        // Remove Preference if below Nougat
        if (androidVersion < 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_tiles_rows"));
        }

        // QS Colors Enable
        currentPref = findPreference("tweaks_qs_color_enable");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference qsEnablePref = (SwitchPreference) findPreference("tweaks_qs_color_enable");
        // Plain mapping: only a stored 1 shows checked.
        boolean qsEnable = Settings.System.getInt(getContext().getContentResolver(), "tweaks_qs_color_enable", 0) == 1;
        qsEnablePref.setChecked(qsEnable);

        // Remove QS Color Enable Preference if below Nougat or on Android O, unless Android P+
        if ((androidVersion < 24 || isOreoOrGreater) && !androidP) {
            getPreferenceScreen().removePreference(findPreference("tweaks_qs_color_enable"));
        }

        // QS Color Control
        currentPref = findPreference("tweaks_qs_color_pref");
        currentPref.setOnPreferenceClickListener(this);
        qsColorPref = findPreference("tweaks_qs_color_pref");

        // Remove preference if below Nougat or on Android O, unless Android P+
        if ((androidVersion < 24 || isOreoOrGreater) && !androidP) {
            getPreferenceScreen().removePreference(findPreference("tweaks_qs_color_pref"));
        }

        // Tile Color Enable
        currentPref = findPreference("tweaks_tile_color_enabled");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference tileColorEnPref = (SwitchPreference) findPreference("tweaks_tile_color_enabled");
        boolean tileColorEnabled = Settings.System.getInt(getContext().getContentResolver(), "tweaks_tile_color_enabled", 0) == 1;
        tileColorEnPref.setChecked(tileColorEnabled);

        // Remove Tile Enable Preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            getPreferenceScreen().removePreference(findPreference("tweaks_tile_color_enabled"));
        }

        // Tile Color Control
        currentPref = findPreference("tweaks_tile_color_pref");
        currentPref.setOnPreferenceClickListener(this);
        tileColorPref = findPreference("tweaks_tile_color_pref");

        // Remove preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            getPreferenceScreen().removePreference(findPreference("tweaks_tile_color_pref"));
        }

        // Tile Color Off Control
        currentPref = findPreference("tweaks_tile_color_off_pref");
        currentPref.setOnPreferenceClickListener(this);
        tileColorOffPref = findPreference("tweaks_tile_color_off_pref");

        // Remove preference if below Nougat or on Android O+
        if (androidVersion < 24 || isOreoOrGreater) {
            getPreferenceScreen().removePreference(findPreference("tweaks_tile_color_off_pref"));
        }

        // Show Wifi Calling Preference Nougat+
        currentPref = findPreference("tweaks_hide_wificalling");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference wifiCalling = (SwitchPreference) findPreference("tweaks_hide_wificalling");
        // Inverted: checked when 0 is stored or the key is unset.
        boolean wifiCallingVal = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_wificalling", 0) == 0;
        wifiCalling.setChecked(wifiCallingVal);

        // Remove Wi-Fi calling Preference Pre Nougat
        if (androidVersion < 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_wificalling"));
        }

        // Hide Night Mode Preference
        currentPref = findPreference("tweaks_hide_nightmode");
        currentPref.setOnPreferenceClickListener(this);
        SwitchPreference nightMode = (SwitchPreference) findPreference("tweaks_hide_nightmode");
        // Inverted: checked when 0 is stored or the key is unset.
        boolean nightModeValue = Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_nightmode", 0) == 0;
        nightMode.setChecked(nightModeValue);

        // Remove Night Mode Preference Pre Nougat
        if (androidVersion < 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_nightmode"));
        }
        // Remove the Clock Category if Android O+
        if (isOreoOrGreater) {
            // Must stay after every clock child removal above, since those look up clock_category
            // through the screen and would get null after this line; on SDK 26 and up it drops the
            // whole group with any child still in it.
            getPreferenceScreen().removePreference(findPreference("clock_category"));
        }
    }

    // Carrier text and list preference changes
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Matches by reference against the seven cached fields; any other preference reaches the
        // final return false, which rejects the change. Returning true lets the framework also
        // store the value in the preference itself.
        if (preference == carrierPref) {
            vibrator.vibrate(vibrationDuration);
            // Reads the dialog's edit field, which holds the same text as newValue, since the
            // dialog hands that text to the listener only after OK. An empty string is stored as
            // is, and onCreate then shows Default on the next visit.
            String carrier = ((EditTextPreference) preference).getEditText().getText().toString();
            Settings.System.putString(getContext().getContentResolver(), "tweaks_carrier", carrier);
            settingsHelper.showShortToast("New Carrier Label = " + carrier);
            settingsHelper.showSystemUiNotification(getContext());
            return true;
        } else if (preference == batteryBarHeightPref) {
            vibrator.vibrate(vibrationDuration);
            // Finds newValue among the entry values; if none matches, index stays 0 and the first
            // entry is used. Example: entry values 1, 2, 3 and newValue 2 give index 1, and the
            // integer 2 is stored.
            final CharSequence[] vals = ((ListPreference) preference).getEntryValues();
            int index = 0;
            for (int i = 0; i < vals.length; i++) {
                if (vals[i].equals(newValue)) {
                    index = i;
                    break;
                }
            }
            // The empty-string concatenation turns the CharSequence into a String for parseInt, so
            // every entry value must be a decimal integer.
            int value = Integer.parseInt("" + vals[index]);
            // Battery bar height is only stored; no toast or notification follows, unlike the
            // other list branches.
            Settings.System.putInt(getContext().getContentResolver(), "battery_bar_height", value);
            return true;
        } else if (preference == tilesColumnsPref) {
            vibrator.vibrate(vibrationDuration);
            // Same lookup as above; only the Settings key and the follow-up differ between the
            // list branches.
            final CharSequence[] vals = ((ListPreference) preference).getEntryValues();
            int index = 0;
            for (int i = 0; i < vals.length; i++) {
                if (vals[i].equals(newValue)) {
                    index = i;
                    break;
                }
            }
            int value = Integer.parseInt("" + vals[index]);
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_tiles_columns", value);
            // Column and row changes are followed by the SystemUI notification from the helper.
            settingsHelper.showSystemUiNotification(getContext());
            return true;
        } else if (preference == tilesRowsPref) {
            vibrator.vibrate(vibrationDuration);
            final CharSequence[] vals = ((ListPreference) preference).getEntryValues();
            int index = 0;
            for (int i = 0; i < vals.length; i++) {
                if (vals[i].equals(newValue)) {
                    index = i;
                    break;
                }
            }
            int value = Integer.parseInt("" + vals[index]);
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_tiles_rows", value);
            settingsHelper.showSystemUiNotification(getContext());
            return true;
        } else if (preference == clockPositionPref) {
            vibrator.vibrate(vibrationDuration);
            // Same lookup: an unmatched newValue falls back to the first entry value.
            final CharSequence[] vals = ((ListPreference) preference).getEntryValues();
            int index = 0;
            for (int i = 0; i < vals.length; i++) {
                if (vals[i].equals(newValue)) {
                    index = i;
                    break;
                }
            }
            int value = Integer.parseInt("" + vals[index]);
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_clock_position", value);
            // Clock position shows a toast asking for a status bar pull instead of a notification.
            settingsHelper.showShortToast("Pull StatusBar To Refresh");
            return true;
        } else if (preference == ampmStylePref) {
            vibrator.vibrate(vibrationDuration);
            // Same lookup as the other list branches.
            final CharSequence[] vals = ((ListPreference) preference).getEntryValues();
            int index = 0;
            for (int i = 0; i < vals.length; i++) {
                if (vals[i].equals(newValue)) {
                    index = i;
                    break;
                }
            }
            int value = Integer.parseInt("" + vals[index]);
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_ampm_style", value);
            settingsHelper.showShortToast("Value will update on clock refresh");
            // AM/PM style shows both a toast and the reboot notification.
            settingsHelper.showRebootNotification(getContext());
            return true;
        } else if (preference == batteryPercentPref) {
            vibrator.vibrate(vibrationDuration);
            // The cast assumes tweaks_battery_percent is a ListPreference in the XML, as the field
            // declaration does not enforce it.
            final CharSequence[] vals = ((ListPreference) preference).getEntryValues();
            int index = 0;
            for (int i = 0; i < vals.length; i++) {
                if (vals[i].equals(newValue)) {
                    index = i;
                    break;
                }
            }
            int value = Integer.parseInt("" + vals[index]);
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_battery_percent", value);
            settingsHelper.showSystemUiNotification(getContext());
            return true;
        }
        // Reached for the carrier-independent rows that have no branch above, which rejects the
        // change.
        return false;
    }

    /**
     * Each colour listener stores the chosen colour int under its own Settings.System key and then
     * shows the SystemUI notification; onPreferenceClick reads the same key, with WHITE as
     * default, to seed the picker.
     */
    ColorPickerDialog.ColorListener trafficColorListener = new ColorPickerDialog.ColorListener() {
        @Override
        public void onColorSelected(int color) {
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_traffic_color", color);
            settingsHelper.showSystemUiNotification(getContext());
        }
    };

    /**
     * Writes battery_bar_color, the key the battery bar colour row reads to seed its picker.
     */
    ColorPickerDialog.ColorListener batteryColorListener = new ColorPickerDialog.ColorListener() {
        @Override
        public void onColorSelected(int color) {
            Settings.System.putInt(getContext().getContentResolver(), "battery_bar_color", color);
            settingsHelper.showSystemUiNotification(getContext());
        }
    };

    /**
     * Writes tweaks_qs_color, read back by the tweaks_qs_color_pref branch.
     */
    ColorPickerDialog.ColorListener qsColorListener = new ColorPickerDialog.ColorListener() {
        @Override
        public void onColorSelected(int color) {
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_qs_color", color);
            settingsHelper.showSystemUiNotification(getContext());
        }
    };

    /**
     * Writes tweaks_tile_color_on; the on and off tile colours use separate keys and listeners.
     */
    ColorPickerDialog.ColorListener tileColorListener = new ColorPickerDialog.ColorListener() {
        @Override
        public void onColorSelected(int color) {
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_tile_color_on", color);
            settingsHelper.showSystemUiNotification(getContext());
        }
    };

    /**
     * Writes tweaks_tile_color_off, read back by the tweaks_tile_color_off_pref branch.
     */
    ColorPickerDialog.ColorListener tileColorOffListener = new ColorPickerDialog.ColorListener() {
        @Override
        public void onColorSelected(int color) {
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_tile_color_off", color);
            settingsHelper.showSystemUiNotification(getContext());
        }
    };

    /**
     * Writes tweaks_clock_color, the same key that reset_clock_color overwrites with 0.
     */
    ColorPickerDialog.ColorListener clockColorListener = new ColorPickerDialog.ColorListener() {
        @Override
        public void onColorSelected(int color) {
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_clock_color", color);
            settingsHelper.showSystemUiNotification(getContext());
        }
    };

    /**
     * Each if tests a distinct key and none returns early, so every tap is compared against all
     * keys but at most one branch runs. A switch has already toggled when its click listener is
     * called, so isChecked gives the new state.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Traffic View Color
        if (preference.getKey().equals("traffic_color_pref")) {
            vibrator.vibrate(vibrationDuration);
            // WHITE seeds the picker only when the key was never written; otherwise the picker
            // opens at the stored colour.
            int currentColor = Settings.System.getInt(getContext().getContentResolver(), "tweaks_traffic_color", Color.WHITE);
            ColorPickerDialog cp = new ColorPickerDialog(getContext(), trafficColorListener, currentColor);
            cp.show();
        }

        // Clock color control
        if (preference.getKey().equals("tweaks_clock_color_pref")) {
            vibrator.vibrate(vibrationDuration);
            int currentColor = Settings.System.getInt(getContext().getContentResolver(), "tweaks_clock_color", Color.WHITE);
            ColorPickerDialog cp = new ColorPickerDialog(getContext(), clockColorListener, currentColor);
            cp.show();
        }

        // Battery Bar Color Control
        if (preference.getKey().equals("battery_bar_color_pref")) {
            vibrator.vibrate(vibrationDuration);
            int currentColor = Settings.System.getInt(getContext().getContentResolver(), "battery_bar_color", Color.WHITE);
            ColorPickerDialog cp = new ColorPickerDialog(getContext(), batteryColorListener, currentColor);
            cp.show();
        }

        // Traffic View
        if (preference.getKey().equals("tweaks_traffic_view")) {
            // Plain switch: checked writes 1 and unchecked writes 0, the same mapping onCreate
            // reads.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                // The vibration and toast follow putInt inside the try, so a failed write gives
                // only the installed_as_system toast. The toast shows the row title followed by
                // the 0 or 1 written.
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_traffic_view", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Reset Clock Color
        if (preference.getKey().equals("reset_clock_color")) {
            try {
                // Writes 0 instead of deleting the key, so the next clock colour picker starts at
                // 0 rather than the WHITE default.
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_clock_color", 0);
                settingsHelper.showSystemUiNotification(getContext());
                vibrator.vibrate(vibrationDuration);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Show Percentage on Pulldown
        if (preference.getKey().equals("tweaks_pulldown_percent")) {
            // Plain switch; only shown on a stored androidVersion of 23 or lower.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_pulldown_percent", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Over Apps Notifications
        if (preference.getKey().equals("over_apps_notif")) {
            // Plain switch, so unchecking writes 0 even though onCreate's default for this key is
            // 1.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "over_apps_notif", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Show Nougat Alarm Preference
        if (preference.getKey().equals("tweaks_show_full_alarm")) {
            // Plain switch; this branch also shows the SystemUI notification after the toast.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_show_full_alarm", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Hide Quick Settings Brightness Slider
        if (preference.getKey().equals("tweaks_brightness_slider")) {
            // Negated: checked writes 0 and unchecked writes 1, which is what lets onCreate's == 0
            // test show the switch checked again. Example: unchecking stores 1, and on return the
            // switch reads 1 == 0, false.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_brightness_slider", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Carrier Label Control
        if (preference.getKey().equals("tweaks_carrier_label")) {
            // Plain switch, unlike the inverted notification group; default 1 in onCreate means
            // checked until 0 is written.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_carrier_label", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // 4 Column Layout
        if (preference.getKey().equals("tweaks_4_columns")) {
            // Plain switch followed by the SystemUI notification.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_4_columns", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Enable Advanced Location Options
        if (preference.getKey().equals("qs_location_advanced")) {
            // Negated like the brightness slider: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "qs_location_advanced", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto Hide Signal Cluster
        if (preference.getKey().equals("tweaks_show_signal")) {
            // Plain switch followed by the SystemUI notification.
            boolean val = ((SwitchPreference) preference).isChecked();
            int value = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_show_signal", value);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + value);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Enable Small Tiles
        if (preference.getKey().equals("tweaks_small_tiles")) {
            // Plain switch followed by the SystemUI notification.
            boolean val = ((SwitchPreference) preference).isChecked();
            int smallTilesValue = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_small_tiles", smallTilesValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + smallTilesValue);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Hide Battery Icon at 10%
        if (preference.getKey().equals("tweaks_hide_battery_icon_10")) {
            // Plain switch followed by the SystemUI notification.
            boolean val = ((SwitchPreference) preference).isChecked();
            int value = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_battery_icon_10", value);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + value);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Show Battery Percentage Alongside Status Battery Bar
        if (preference.getKey().equals("tweaks_show_battery_percent")) {
            // Plain switch followed by the SystemUI notification.
            boolean val = ((SwitchPreference) preference).isChecked();
            int value = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_show_battery_percent", value);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + value);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Hide Clock
        if (preference.getKey().equals("tweaks_hide_clock")) {
            // Plain switch followed by the SystemUI notification.
            boolean val = ((SwitchPreference) preference).isChecked();
            int value = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_clock", value);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + value);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Centre Clock on Right Hand Side
        if (preference.getKey().equals("tweaks_centre_clock")) {
            // Plain switch followed by the SystemUI notification.
            boolean val = ((SwitchPreference) preference).isChecked();
            int value = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_centre_clock", value);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + value);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        // Show Closed QS on Pulldown
        if (preference.getKey().equals("tweaks_pulldown_user")) {
            // Plain switch followed by the SystemUI notification.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_pulldown_user", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Hide Multi User Switch Preference
        if (preference.getKey().equals("tweaks_hide_multi_user_switch")) {
            // Negated: checked stores 0, matching onCreate's == 0 read.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_multi_user_switch", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Battery Bar Style
        if (preference.getKey().equals("battery_bar_style")) {
            // Plain switch; only the toast follows.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "battery_bar_style", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Tile Color Enable
        if (preference.getKey().equals("tweaks_tile_color_enabled")) {
            // Plain switch; no notification follows, even though the tile colour listeners do show
            // one.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_tile_color_enabled", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // QS Color Enable
        if (preference.getKey().equals("tweaks_qs_color_enable")) {
            // Plain switch written before the conditional notification below.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_qs_color_enable", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
                // Only turning QS colours off shows the SystemUI notification; turning them on
                // shows just the toast.
                if (val == 0) {
                    settingsHelper.showSystemUiNotification(getContext());
                }
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto Hide Google Power Saver Notification
        if (preference.getKey().equals("tweaks_hide_powersaver")) {
            // Negated, the write side of the inverted group: checked stores 0 and unchecked stores
            // 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_powersaver", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto Hide Boom Sound Alerts
        if (preference.getKey().equals("tweaks_hide_boomsound")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_boomsound", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto Hide GPS Notifications
        if (preference.getKey().equals("tweaks_hide_gps")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_gps", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto Hide HTC Sync Notification
        if (preference.getKey().equals("tweaks_htcsync_notification")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_htcsync_notification", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto Hide Google MTP Notification
        if (preference.getKey().equals("tweaks_mtp_notification")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_mtp_notification", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Hide Wi-Fi Calling Notification
        if (preference.getKey().equals("tweaks_hide_wificalling")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_wificalling", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                // On failure this branch and the night-mode branch show running_jaldavia instead
                // of installed_as_system.
                settingsHelper.showShortToast(getResources().getString(R.string.running_jaldavia));
            }
        }

        // Hide Night Mode Notification
        if (preference.getKey().equals("tweaks_hide_nightmode")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_nightmode", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getResources().getString(R.string.running_jaldavia));
            }
        }

        // Auto Hide IME Picker Notification
        if (preference.getKey().equals("tweaks_hide_ime")) {
            // Negated: checked stores 0 and unchecked stores 1.
            boolean value = !((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_ime", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Heads UP Notifications
        if (preference.getKey().equals("heads_up_notifications_enabled")) {
            boolean val = ((SwitchPreference) preference).isChecked();
            int headsUpValue = val ? 1 : 0;
            try {
                // Written to Settings.Global, the table onCreate reads for this key.
                Settings.Global.putInt(getContext().getContentResolver(), "heads_up_notifications_enabled", headsUpValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + headsUpValue);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Auto expand notifications Preference
        if (preference.getKey().equals("tweaks_expand_notifications")) {
            // Plain switch; only the toast follows.
            boolean val = ((SwitchPreference) preference).isChecked();
            int expandValue = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_expand_notifications", expandValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + expandValue);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Status Bar Brightness Control Preference
        if (preference.getKey().equals("status_bar_brightness_control")) {
            // Plain switch; only the toast follows.
            boolean val = ((SwitchPreference) preference).isChecked();
            int brightnessValue = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "status_bar_brightness_control", brightnessValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + brightnessValue);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Double tap to sleep Preference
        if (preference.getKey().equals("tweaks_double_tap_sleep")) {
            // Vibrates before the try, so this branch vibrates even when the write fails, unlike
            // most switch branches.
            vibrator.vibrate(vibrationDuration);
            boolean val = ((SwitchPreference) preference).isChecked();
            int doubleTapValue = val ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_double_tap_sleep", doubleTapValue);
                settingsHelper.showShortToast(preference.getTitle() + " " + doubleTapValue);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // QS Pulldown Preference
        if (preference.getKey().equals("tweaks_qs_pulldown")) {
            // Plain switch; onCreate's default for this key is 1, so unchecking stores 0.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_qs_pulldown", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // QS Vibrate Preference
        if (preference.getKey().equals("tweaks_qs_vibrate")) {
            // Plain switch; only the toast follows.
            boolean value = ((SwitchPreference) preference).isChecked();
            int val = value ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_qs_vibrate", val);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + val);
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // ADB Notification Control
        if (preference.getKey().equals("tweaks_adb_notification")) {
            try {
                // Everything here, the vibration included, is inside the try, so any failure gives
                // only the installed_as_system toast.
                vibrator.vibrate(vibrationDuration);
                // The current value is read from the property again rather than from the switch,
                // so the written value is the inversion of what the property holds at the moment
                // of the tap.
                String propValue = PropertyReader.getProperty(adbNotifyProperty);
                String val = TweaksNotifications.invertSwitchValue(propValue);
                // setProperty writes the inverted string through the root shell; the toast then
                // shows the property name and the new value.
                RootShell.setProperty(adbNotifyProperty, val);
                settingsHelper.showShortToast(adbNotifyProperty + " = " + val);
                settingsHelper.showRebootNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }

        //Charging LED Control
        if (preference.getKey().equals("led_during_charge")) {
            // Vibrates before the try; the stored boolean becomes the string true or false before
            // invertSwitchValue turns it around.
            vibrator.vibrate(vibrationDuration);
            String type = "boolean";
            String table = "Android_App_Framework";
            String request = "NMS_feature_flashlight_during_charging";
            String oldValue = Boolean.toString(TweaksNotifications.getBooleanSetting(table, request));
            String newValue = TweaksNotifications.invertSwitchValue(oldValue);
            try {
                // setAccValues receives the type tag, key, old and new value strings; the table
                // name is used only for the read above.
                RootShell.setAccValues(type, request, oldValue, newValue);
                settingsHelper.showShortToast(preference.getTitle() + " = " + newValue);
                settingsHelper.showRebootNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast("Sorry..that didn't work..is your device HTC?");
            }
        }

        //NFC Icon Control
        if (preference.getKey().equals("nfc_show_icon")) {
            vibrator.vibrate(vibrationDuration);
            String type = "integer";
            String table = "Android_Core_Framework";
            String request = "nfc_show_icon";
            // Integer.toString gives the stored value as decimal text before invertSwitchValue
            // turns it around.
            String oldValue = Integer.toString(TweaksNotifications.getIntegerSetting(table, request));
            String newValue = TweaksNotifications.invertSwitchValue(oldValue);
            try {
                RootShell.setAccValues(type, request, oldValue, newValue);
                settingsHelper.showShortToast(preference.getTitle() + " = " + newValue);
                settingsHelper.showRebootNotification(getContext());
            } catch (Exception ignored) {
                settingsHelper.showShortToast("Sorry..that didn't work..is your device HTC?");
            }
        }

        //Tuner
        if (preference.getKey().equals("systemui_tuner")) {
            vibrator.vibrate(vibrationDuration);
            try {
                // An explicit ACTION_MAIN launcher intent for the component in tunerComponent; if
                // that activity is missing or cannot start, startActivity throws and the catch
                // shows a fixed toast.
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(ComponentName.unflattenFromString(tunerComponent));
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            } catch (Exception ignored) {
                settingsHelper.showShortToast("Sorry..that didn't work..is Tuner Activated?");
            }
        }

        // Quick Settings Color Control
        if (preference.getKey().equals("tweaks_qs_color_pref")) {
            vibrator.vibrate(vibrationDuration);
            // WHITE seeds the picker only when tweaks_qs_color was never written.
            int currentColor = Settings.System.getInt(getContext().getContentResolver(), "tweaks_qs_color", Color.WHITE);
            ColorPickerDialog cp = new ColorPickerDialog(getContext(), qsColorListener, currentColor);
            cp.show();
        }

        // Tile Color Control
        if (preference.getKey().equals("tweaks_tile_color_pref")) {
            vibrator.vibrate(vibrationDuration);
            // Reads tweaks_tile_color_on, the key tileColorListener writes; the off row below uses
            // tweaks_tile_color_off.
            int currentColor = Settings.System.getInt(getContext().getContentResolver(), "tweaks_tile_color_on", Color.WHITE);
            ColorPickerDialog cp = new ColorPickerDialog(getContext(), tileColorListener, currentColor);
            cp.show();
        }

        // Tile Color Off Control
        if (preference.getKey().equals("tweaks_tile_color_off_pref")) {
            vibrator.vibrate(vibrationDuration);
            int currentColor = Settings.System.getInt(getContext().getContentResolver(), "tweaks_tile_color_off", Color.WHITE);
            ColorPickerDialog cp = new ColorPickerDialog(getContext(), tileColorOffListener, currentColor);
            cp.show();
        }
        // Returns false in every case, including after a colour dialog or the tuner was opened, so
        // the click continues to the framework's usual handling.
        return false;
    }

    /**
     * Chooses the list background from the saved theme each time the view is built, so a theme
     * saved while the fragment lives takes effect on the next view creation.
     */
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeId = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getInt("THEMEID", themeId);
        // Any id other than the dark theme, including an unknown one, picks the light colour.
        int bgColour = (themeId == R.style.AppThemeDark) ?
                getResources().getColor(R.color.primary_material_dark) :
                getResources().getColor(R.color.primary_material_light);
        android.view.View v;
        // The list view itself comes from PreferenceFragment; only its background colour is
        // changed here.
        v = super.onCreateView(inflater, container, savedInstanceState);
        try {
            v.setBackgroundColor(bgColour);
        } catch (Exception ignored) {
            int fallbackColor = Color.BLACK;
            v.setBackgroundColor(fallbackColor);
        }
        return v;
    }
}
