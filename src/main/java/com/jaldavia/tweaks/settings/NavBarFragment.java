/*
 * Builds the navigation-bar and hardware-key settings screen from R.xml.button_prefs. It removes
 * entries that do not fit the device, shows each remaining entry's current state, and writes the
 * user's changes back. onCreate decides what to show from the saved root flags, the board and
 * platform properties, the stored androidVersion and the running SDK level. It seeds the switches
 * from Settings.System values or from the key layout file. Switch taps go through
 * onPreferenceClick and list choices through onPreferenceChange; most of them write an integer
 * into Settings.System, while mainkeys, key-layout and flashlight changes go through RootShell.
 * The navbar size dialog keeps its views and the current size in fields that the size listener
 * objects share, and each of those objects is built with this fragment.
 */
package com.jaldavia.tweaks.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.ColorPickerDialog;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.FileUtils;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

import java.util.Objects;

/**
 * Acts as the click listener for the switch and colour entries and as the change listener for the
 * list entries, so both callbacks tell entries apart by identity or by key.
 */
@SuppressWarnings("deprecation")
public class NavBarFragment extends PreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    TweaksNotifications mNotifications;
    SeekDialogBuilder mBuilder;
    TextView navSizeValueText;
    Button addButton, minusButton, applyButton;
    SeekBar navSizeSeekBar;
    /**
     * Size shown in the nav size dialog; it keeps its previous value (0 at first) when the size
     * property cannot be parsed.
     */
    int currentNavSize;
    AlertDialog sizeDialog;
    /**
     * First key layout file that exists, as chosen in onCreate, or empty when none exists; every
     * later reader skips the file read when this is empty.
     */
    String keyLayoutPath;
    ListPreference mAppSwitchBehaviorPref, mVolkeyMediaPref, mRecentsShortPref, mHomeLongPref,
            mHomeDoublePref, mRecentsLongPref, mRecentsLongNewPref, mBackKeyLongPref;
    Vibrator vibrator;
    /**
     * Read once, when the fragment instance is constructed, so a later change to the duration
     * setting only affects new instances.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    Preference preference;
    Preference mNavSizePreference;
    String boardProp = "ro.product.board";
    String platformProp = "ro.board.platform";
    String mainKeysProp = "qemu.hw.mainkeys";
    String htcLockScreenBackup = "/system/priv-app/HtcLockScreen/HtcLockScreen.bak";
    /**
     * Default theme, replaced in onCreateView by the saved THEMEID when one is stored.
     */
    int themeId = R.style.AppThemeDark;

    /**
     * Returns the sysfs node for the home-button write in the tweaks_has_navbar handler:
     * /sys/fpf/fpf when it exists, otherwise /sys/homebutton/enable, which is returned without
     * checking that it exists.
     */
    public String getHomeButtonPath(){
        if (FileUtils.exists("/sys/fpf/fpf", true)) {
            return "/sys/fpf/fpf";
        }
        else
            return "/sys/homebutton/enable";
    }

    /**
     * The stored androidVersion defaults to 23 when unset, so a missing value selects the jaldavia
     * key. Only 24 and above select the tweaks key.
     */
    public String getNavSizeKey(){
        SharedPreferences tweaksPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        int androidVersion = tweaksPrefs.getInt("androidVersion", 23);
        if (androidVersion > 23) {
            return "tweaks.navbar.size";
        }
        else
            return "jaldavia.navbar.size";
    }

    /**
     * Each size-dialog listener is built with this fragment so it can reach the shared dialog
     * fields; they are attached only after onPreferenceClick has opened the dialog and looked up
     * its views.
     */
    public View.OnClickListener navSizeUpListener = new NavSizeUpListener(this);

    private SeekBar.OnSeekBarChangeListener navSizeSeekListener = new NavSizeSeekListener(this);

    private View.OnClickListener navSizeDownListener = new NavSizeDownListener(this);

    private View.OnClickListener navSizeConfirmListener = new NavSizeConfirmListener(this);

    /**
     * Passed to ColorPickerDialog in the navigation_background branch; it is built with this
     * fragment like the size listeners.
     */
    ColorPickerDialog.ColorListener colorListener = new NavBarColourListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference below, since every lookup, cast and removal in this
        // method needs the inflated preferences.
        addPreferencesFromResource(R.xml.button_prefs);

        mNotifications = new TweaksNotifications(getContext());
        mBuilder = new SeekDialogBuilder(getContext());
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        SharedPreferences tweaksPrefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Both flags default to false, so a fresh install is treated as unrooted, with root not
        // hidden.
        boolean isRooted = tweaksPrefs.getBoolean("ROOTACCESS",false);
        boolean isRootHidden = tweaksPrefs.getBoolean("ROOTHIDE",false);

        String board = PropertyReader.getProperty(boardProp);
        String platform = PropertyReader.getProperty(platformProp);
        boolean isMSM8996, isMSM8974, isMSM899x, isMSM8994;
        // msm8996 is matched against either the board or the platform property, the other chips
        // only against the board; isMSM899x is true for both msm8998 and msm8996 boards.
        isMSM8996 = board.equals(msm8996Board) || platform.equals(msm8996Board);
        isMSM8974 = board.equals(msm8974Board);
        isMSM899x = board.equals(msm8998Board) || board.equals(msm8996Board);
        isMSM8994 = board.equals(msm8994Board);

        // Same default of 23 as getNavSizeKey, so a missing value counts as the older release in
        // every check below.
        int androidVersion = tweaksPrefs.getInt("androidVersion", 23);
        // Uses the running SDK, independent of the stored androidVersion; both are consulted in
        // the removal checks below.
        boolean isOreoPlus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // The condition reduces to isRooted || !isMSM8996, so the root category stays only on an
        // unrooted msm8996 device.
        if (isRooted || !isRooted && !isMSM8996) {
            getPreferenceScreen().removePreference(findPreference("root_category"));
        }

        // Candidates are checked in this order and the first file that exists wins; with none
        // found the path stays empty and the key-layout switches below are removed.
        String navKeysFilePath;
        if (FileUtils.exists("/system/usr/keylayout/cypress-cap-sensor.kl", true)) {
            navKeysFilePath = "/system/usr/keylayout/cypress-cap-sensor.kl";
        } else if (FileUtils.exists("/system/usr/keylayout/himax-touchscreen-cap.kl", true)) {
            navKeysFilePath = "/system/usr/keylayout/himax-touchscreen-cap.kl";
        } else if (FileUtils.exists("/system/usr/keylayout/himax-cap.kl", true)) {
            navKeysFilePath = "/system/usr/keylayout/himax-cap.kl";
        } else {
            navKeysFilePath = "";
        }
        keyLayoutPath = navKeysFilePath;

        preference = findPreference("tweaks_navbar_color");
        preference.setOnPreferenceClickListener(this);
        // Looks up the same key as the line above, so preference and navbarColorPref are one
        // object.
        final SwitchPreference navbarColorPref = (SwitchPreference) findPreference("tweaks_navbar_color");
        int navbarColor = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_navbar_color", 0);
        // Only a stored 1 shows as on; a missing value reads as the default 0, and any other
        // number shows as off.
        navbarColorPref.setChecked(navbarColor == 1 ? true:false);
        navbarColorPref.setEnabled(isRooted);
        // The switch is enabled only with root, but it is removed outright on msm8996 or msm8998
        // boards, on sdm845, or when root is absent and hidden.
        if (isMSM8996 || isMSM899x || PropertyReader.getProperty(boardProp).equals("sdm845")
                || (!isRooted && isRootHidden)) {
            getPreferenceScreen().removePreference(findPreference("tweaks_navbar_color"));
        }

        preference = findPreference("tweaks_camera_double_tap_power");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference doubleTapPref = (SwitchPreference) findPreference("tweaks_camera_double_tap_power");
        int doubleTap = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_camera_double_tap_power", 0);
        doubleTapPref.setChecked(doubleTap == 1 ? true:false);
        // Kept only when the stored androidVersion is 24 or higher and the running SDK is below O.
        if (androidVersion < 24 || isOreoPlus) {
            getPreferenceScreen().removePreference(findPreference("tweaks_camera_double_tap_power"));
        }

        preference = findPreference("tweaks_navbar_size");
        preference.setOnPreferenceClickListener(this);
        mNavSizePreference = findPreference("tweaks_navbar_size");
        // Reduces to isRooted || isMSM8996, the same condition as the has-navbar switch below.
        mNavSizePreference.setEnabled(isRooted || (!isRooted && isMSM8996));

        // Any value other than "1" or "0", including empty, falls back to scanning build.prop. For
        // example, an empty property and a build.prop holding "qemu.hw.mainkeys=1" give "1";
        // anything else gives "0".
        String hasHwkeys = PropertyReader.getProperty(mainKeysProp);
        if (!hasHwkeys.equals("1") && !hasHwkeys.equals("0")) {
            if (FileUtils.readFile("/system/build.prop", true).contains("qemu.hw.mainkeys=1")) {
                hasHwkeys = ("1");
            } else {
                hasHwkeys = ("0");
            }
        }
        // && binds tighter than ||: the entry is removed when hardware keys are reported, or on O
        // and above unless the board is sdm845.
        if (hasHwkeys.equals("1") || isOreoPlus && !PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("tweaks_navbar_size"));
        }

        preference = findPreference("navigation_background");
        preference.setOnPreferenceClickListener(this);

        preference = findPreference("tweaks_long_menu_key");
        preference.setOnPreferenceClickListener(this);

        preference = findPreference("tweaks_show_menu_persist");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference navbarMenuPref = (SwitchPreference) findPreference("tweaks_show_menu_persist");
        int showMenu = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_show_menu_persist", 0);
        navbarMenuPref.setChecked(showMenu == 1 ? true:false);
        if (hasHwkeys.equals("1") || isMSM899x) {
            getPreferenceScreen().removePreference(findPreference("tweaks_show_menu_persist"));
        }

        preference = findPreference("tweaks_hide_imebar");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference hideImeBarPref = (SwitchPreference) findPreference("tweaks_hide_imebar");
        int hideImeBar = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_hide_imebar", 0);
        // Inverted mapping: a stored 0 shows as checked, which matches the click handler writing 0
        // when the switch is on.
        hideImeBarPref.setChecked(hideImeBar == 0 ? true:false);
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_imebar"));
        }

        preference = findPreference("tweaks_disable_button_lights");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference navbarLightPref = (SwitchPreference) findPreference("tweaks_disable_button_lights");
        int navbarLight = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_disable_button_lights", 0);
        navbarLightPref.setChecked(navbarLight == 1 ? true:false);
        if (androidVersion < 24 || isMSM8974 || isMSM8994 || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("tweaks_disable_button_lights"));
        }

        // All whitespace is stripped so that lines can be matched as single tokens; "key 158 BACK
        // VIRTUAL" becomes "key158BACKVIRTUAL" and "#key 158 ..." becomes "#key158...".
        String layoutFile = "";
        if (!keyLayoutPath.equals("")) {
            layoutFile = FileUtils.readFile(keyLayoutPath, true).replaceAll("\\s", "");
        }

        preference = findPreference("tweaks_has_navbar");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference hasNavbarPref = (SwitchPreference) findPreference("tweaks_has_navbar");
        // The switch is on when mainkeys is "0", the same value the property fallback above
        // produces for "no hardware keys".
        hasNavbarPref.setChecked(hasHwkeys.equals("0") ? true : false);
        hasNavbarPref.setEnabled(isRooted || (!isRooted && isMSM8996));
        // Removed on msm8974, msm8994 or sdm845, and when root is absent and hidden unless the
        // board is both msm8996 and in the msm899x group.
        if (isMSM8974 || isMSM8994 || (!isRooted && isRootHidden && (!isMSM8996 || !isMSM899x))
                || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("tweaks_has_navbar"));
        }

        preference = findPreference("tweaks_has_hwkeys");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference hasHwkeysPref = (SwitchPreference) findPreference("tweaks_has_hwkeys");
        hasHwkeysPref.setEnabled(isRooted);
        // Kept only when a layout was read, the chip is neither msm8974 nor msm8994, and root is
        // present or not hidden. It is on when "#key158" is absent: "#key 158 BACK VIRTUAL" gives
        // "#key158BACKVIRTUAL", so the switch shows off.
        if (!layoutFile.equals("") && !isMSM8974 && !isMSM8994 && (isRooted || !isRootHidden)) {
            try {
                hasHwkeysPref.setChecked(!layoutFile.trim().contains("#key158"));
            } catch (Exception ignored) {
            }
        } else {
            getPreferenceScreen().removePreference(findPreference("tweaks_has_hwkeys"));
        }

        preference = findPreference("tweaks_reverse_hwkeys");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference reverseHwkeysPref = (SwitchPreference) findPreference("tweaks_reverse_hwkeys");
        reverseHwkeysPref.setEnabled(isRooted);
        if (!layoutFile.equals("") && !isMSM8974 && !isMSM8994 && (isRooted || !isRootHidden)) {
            try {
                // On when the stock mapping token is missing. For example, "key 158 APP_SWITCH
                // VIRTUAL" gives "key158APP_SWITCHVIRTUAL", so the switch shows reversed.
                reverseHwkeysPref.setChecked(!layoutFile.trim().contains("key158BACKVIRTUAL"));
            } catch (Exception ignored) {
            }
        } else {
            getPreferenceScreen().removePreference(findPreference("tweaks_reverse_hwkeys"));
        }

        preference = findPreference("tweaks_backkey_kill");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference backKillPref = (SwitchPreference) findPreference("tweaks_backkey_kill");
        int backKill = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_backkey_kill", 0);
        backKillPref.setChecked(backKill == 1 ? true:false);
        if (isOreoPlus) {
            // preference still holds the tweaks_backkey_kill entry here, so this removes that
            // switch only.
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("APP_SWITCH_KEY_BEHAVIOR");
        preference.setOnPreferenceChangeListener(this);
        mAppSwitchBehaviorPref = (ListPreference) findPreference("APP_SWITCH_KEY_BEHAVIOR");
        int keyBehavior = Settings.System.getInt(getContext().getContentResolver(),
                "APP_SWITCH_KEY_BEHAVIOR", 0);
        // The stored int is used directly as an index into the entry values, so stored values must
        // line up with list positions; the default 0 selects the first entry.
        mAppSwitchBehaviorPref.setValueIndex(keyBehavior);
        if (androidVersion > 23 || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("tweaks_volkey_media");
        preference.setOnPreferenceChangeListener(this);
        mVolkeyMediaPref = (ListPreference) findPreference("tweaks_volkey_media");
        if (PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("tweaks_recents_short");
        preference.setOnPreferenceChangeListener(this);
        mRecentsShortPref = (ListPreference) findPreference("tweaks_recents_short");
        if (androidVersion < 24 ||
                PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("tweaks_home_long");
        preference.setOnPreferenceChangeListener(this);
        mHomeLongPref = (ListPreference) findPreference("tweaks_home_long");
        if (!isOreoPlus) {
            getPreferenceScreen().removePreference(preference);
        }
        // On sdm845 the entry arrays are swapped whether or not the entry was removed above;
        // tweaks_recents_long_new gets the same arrays below.
        if (PropertyReader.getProperty(boardProp).equals("sdm845")) {
            mHomeLongPref.setEntries(R.array.tweaks_home_long_entries_12);
            mHomeLongPref.setEntryValues(R.array.tweaks_home_long_values_12);
        }

        preference = findPreference("tweaks_home_double");
        preference.setOnPreferenceChangeListener(this);
        mHomeDoublePref = (ListPreference) findPreference("tweaks_home_double");
        if (!isOreoPlus) {
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("tweaks_recents_long");
        preference.setOnPreferenceChangeListener(this);
        mRecentsLongPref = (ListPreference) findPreference("tweaks_recents_long");
        if (androidVersion < 24 || isOreoPlus) {
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("tweaks_recents_long_new");
        preference.setOnPreferenceChangeListener(this);
        mRecentsLongNewPref = (ListPreference) findPreference("tweaks_recents_long_new");
        if (!isOreoPlus) {
            getPreferenceScreen().removePreference(preference);
        }
        if (PropertyReader.getProperty(boardProp).equals("sdm845")) {
            mRecentsLongNewPref.setEntries(R.array.tweaks_home_long_entries_12);
            mRecentsLongNewPref.setEntryValues(R.array.tweaks_home_long_values_12);
        }

        preference = findPreference("tweaks_backkey_long");
        preference.setOnPreferenceChangeListener(this);
        mBackKeyLongPref = (ListPreference) findPreference("tweaks_backkey_long");
        if (!isOreoPlus) {
            getPreferenceScreen().removePreference(preference);
        }

        // The keyboard volume switch is kept only on sdm845 below P.
        boolean isPiePlus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        preference = findPreference("tweaks_keyboard_volume_control");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference mKeyboardVolumeControl = (SwitchPreference) findPreference("tweaks_keyboard_volume_control");
        int mKeyboardVolumeValue = Settings.System.getInt(
                getContext().getContentResolver(), "tweaks_keyboard_volume_control", 0);
        mKeyboardVolumeControl.setChecked(mKeyboardVolumeValue == 1 ? true : false);
        if (!PropertyReader.getProperty(boardProp).equals("sdm845") || isPiePlus) {
            getPreferenceScreen().removePreference(preference);
        }

        preference = findPreference("quicklaunch_flashlight");
        preference.setOnPreferenceClickListener(this);
        final SwitchPreference mQuickLaunchFlashlightPref = (SwitchPreference) findPreference("quicklaunch_flashlight");
        mQuickLaunchFlashlightPref.setEnabled(isRooted);
        // Unlike the Settings.System switches, this state comes from a TweaksNotifications boolean
        // in the "Android_App_Framework" group, and its click handler writes through
        // RootShell.setAccValues.
        boolean mQuickLaunchFlashlightValue = TweaksNotifications.getBooleanSetting("Android_App_Framework", "quicklaunch_flashlight");
        mQuickLaunchFlashlightPref.setChecked(mQuickLaunchFlashlightValue ? true : false);
        if ((!isRooted && isRootHidden) || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("quicklaunch_flashlight"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int bgColour;
        SharedPreferences tweaksPrefs = this.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Any stored id other than AppThemeDark gets the light background colour.
        themeId = tweaksPrefs.getInt("THEMEID", themeId);
        if (themeId == R.style.AppThemeDark) {
            bgColour = getResources().getColor(R.color.primary_material_dark);
        } else {
            bgColour = getResources().getColor(R.color.primary_material_light);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to black if applying the themed colour throws.
        try {
            view.setBackgroundColor(bgColour);
        } catch (Exception e) {
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value;
        int entryIndex = 0;
        int prefValue;
        if (preference == mAppSwitchBehaviorPref) {
            // Only this list vibrates and posts the reboot notification; the other lists write
            // silently.
            vibrator.vibrate(vibrationDuration);
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            // When newValue matches no entry, entryIndex stays 0 and the first entry value is
            // written instead.
            value = entryValues[entryIndex] + "";
            // Entry values must be integer strings, because parseInt throws on anything else.
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "APP_SWITCH_KEY_BEHAVIOR", prefValue);
            mNotifications.showRebootNotification(getContext());
            // Returning true lets the ListPreference store and show the new value.
            return true;
        } else if (preference == mVolkeyMediaPref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_volkey_media", prefValue);
            return true;
        } else if (preference == mRecentsShortPref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_recents_short", prefValue);
            return true;
        } else if (preference == mHomeLongPref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_home_long", prefValue);
            return true;
        } else if (preference == mHomeDoublePref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_home_double", prefValue);
            return true;
        } else if (preference == mRecentsLongPref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_recents_long", prefValue);
            return true;
        } else if (preference == mRecentsLongNewPref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_recents_long_new", prefValue);
            return true;
        } else if (preference == mBackKeyLongPref) {
            CharSequence[] entryValues = ((ListPreference) preference).getEntryValues();
            for (int i=0; i<entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    entryIndex = i;
                    break;
                }
            }
            value = entryValues[entryIndex] + "";
            prefValue = Integer.parseInt(value);
            Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_backkey_long", prefValue);
            return true;
        }
        // Any other preference gets false, so the change is rejected.
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("navigation_background")) {
            vibrator.vibrate(vibrationDuration);
            String bgColourStr = TweaksNotifications.getStringSetting("SystemUI", "navigation_background");
            int bgColour;
            // parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour; the stored setting
            // string must be in one of those forms.
            bgColour = Color.parseColor(bgColourStr);
            ColorPickerDialog cpd = new ColorPickerDialog(getContext(), colorListener, bgColour);
            cpd.show();
        }

        if (preference.getKey().equals("tweaks_keyboard_volume_control")) {
            vibrator.vibrate(vibrationDuration);
            // isChecked already reflects the toggled state, because Preference.performClick runs
            // the switch's own onClick before calling this listener.
            final boolean mKeyboardVolumePrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mKeyboardVolumeValue = mKeyboardVolumePrefValue ? 1 : 0;
            // Any exception from the write shows the installed_as_system message, and the switch
            // keeps its toggled state.
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_keyboard_volume_control", mKeyboardVolumeValue);
                mNotifications.showShortToast(preference.getTitle() + " " + mKeyboardVolumeValue);
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_hide_imebar")) {
            final boolean hideImePrefValue =
                    ((SwitchPreference) preference).isChecked();
            // Inverted like the initial state in onCreate: checked writes 0, unchecked writes 1.
            final int hideImeValue = hideImePrefValue ? 0 : 1;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_hide_imebar", hideImeValue);
                vibrator.vibrate(vibrationDuration);
                mNotifications.showShortToast(preference.getTitle() + " " + hideImeValue);
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_disable_button_lights")) {
            final boolean mDisableButtonLightsPrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mDisableButtonLightsValue = mDisableButtonLightsPrefValue ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                "tweaks_disable_button_lights", mDisableButtonLightsValue);
                vibrator.vibrate(vibrationDuration);
                mNotifications.showShortToast(preference.getTitle() + " " + mDisableButtonLightsValue);
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_show_menu_persist")) {
            vibrator.vibrate(vibrationDuration);
            final boolean mShowMenuPrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mShowMenuValue = mShowMenuPrefValue ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_show_menu_persist", mShowMenuValue);
                mNotifications.showShortToast(preference.getTitle() + " " + mShowMenuValue);
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_long_menu_key")) {
            vibrator.vibrate(vibrationDuration);
            final boolean mLongMenuPrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mLongMenuValue = mLongMenuPrefValue ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_long_menu_key", mLongMenuValue);
                mNotifications.showShortToast(preference.getTitle() + " " + mLongMenuValue);
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_backkey_kill")) {
            vibrator.vibrate(vibrationDuration);
            final boolean mBackKillPrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mBackKillValue = mBackKillPrefValue ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_backkey_kill", mBackKillValue);
                mNotifications.showShortToast(preference.getTitle() + " " + mBackKillValue);
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_navbar_color")) {
            vibrator.vibrate(vibrationDuration);
            final boolean mColorPrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mColorValue = mColorPrefValue ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                    "tweaks_navbar_color", mColorValue);
                mNotifications.showShortToast(preference.getTitle() + " " + mColorValue);
                // The navbar colour change posts the SystemUI notification, while camera
                // double-tap below posts the reboot notification.
                mNotifications.showSystemUiNotification(getContext());
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_camera_double_tap_power")) {
            vibrator.vibrate(vibrationDuration);
            final boolean mDoubleTapPrefValue =
                    ((SwitchPreference) preference).isChecked();
            final int mDoubleTapValue = mDoubleTapPrefValue ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                "tweaks_camera_double_tap_power", mDoubleTapValue);
                mNotifications.showShortToast(preference.getTitle() + " " + mDoubleTapValue);
                mNotifications.showRebootNotification(getContext());
            } catch (Exception e) {
                mNotifications.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("quicklaunch_flashlight")) {
            vibrator.vibrate(vibrationDuration);
            // The old value is read back from the setting as "true" or "false" rather than taken
            // from the switch, and its inverse from invertSwitchValue is passed to setAccValues
            // along with it.
            String mFlashLightOldValue =
                    java.lang.Boolean.toString(TweaksNotifications.getBooleanSetting("Android_App_Framework", "quicklaunch_flashlight"));
            String mFlashLightNewValue =
                    TweaksNotifications.invertSwitchValue(mFlashLightOldValue);
            try {
                RootShell.setAccValues("boolean", "quicklaunch_flashlight", mFlashLightOldValue, mFlashLightNewValue);
                mNotifications.showShortToast(preference.getTitle() + " = " + mFlashLightNewValue);
                mNotifications.showRebootNotification(getContext());
            } catch (Exception e) {
                // A failure shows the is_htc message instead of the installed_as_system one.
                mNotifications.showShortToast(getString(R.string.is_htc));
            }
        }

        //NavbarSize dialog
        if (preference.getKey().equals("tweaks_navbar_size")) {
            try {
                vibrator.vibrate(vibrationDuration);
                SeekDialogBuilder.SeekType seekType = SeekDialogBuilder.SeekType.eNavSize;
                // Views are looked up only after show(), once the dialog's content has been
                // created.
                sizeDialog = mBuilder.showSeekDialog(seekType);
                sizeDialog.show();
                navSizeSeekBar = sizeDialog.findViewById(R.id.seekbar1);
                navSizeValueText = sizeDialog.findViewById(R.id.seek1Value);
                minusButton = sizeDialog.findViewById(R.id.minus1);
                applyButton = sizeDialog.findViewById(R.id.apply);
                addButton = sizeDialog.findViewById(R.id.add1);

                String navBarResult = PropertyReader.getProperty(getNavSizeKey());
                String navSizeValue;
                String romVersion = PropertyReader.getProperty("ro.product.version");
                String defaultNavSize = "80";

                // A ROM version containing "Magisk" raises the default from 80 to 160.
                if (romVersion.contains("Magisk")) defaultNavSize = "160";

                // An empty or "0" size property is replaced with the default through RootShell
                // before the value is read back below.
                if ( navBarResult != null ) {
                    if ( navBarResult.equals("") || navBarResult.equals("0") ) {
                        RootShell.setProperty(getNavSizeKey(), defaultNavSize);
                        maxNavSize = Integer.parseInt(defaultNavSize);
                    }
                }
                // The seek range is 20 to 100, or 60 to 255 when the ROM version contains
                // "Magisk".
                maxNavSize = 100;
                minNavSize = 20;
                if (romVersion.contains("Magisk")) {
                    maxNavSize = 255;
                    minNavSize = 60;
                }
                // SeekBar.setMin exists only from API 26, so older devices keep the bar's built-in
                // minimum of 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    navSizeSeekBar.setMin(minNavSize);
                }
                navSizeSeekBar.setMax(maxNavSize);
                try {
                    navSizeValue = PropertyReader.getProperty(getNavSizeKey());
                    // requireNonNull turns a null property into an exception that the catch below
                    // logs; a parsed 0 is shown as the maximum.
                    currentNavSize = Integer.parseInt(Objects.requireNonNull(navSizeValue));
                    if (currentNavSize == 0) currentNavSize = maxNavSize;
                } catch (Exception e) {
                    System.out.println("Error: NavSize Reader " + e.getMessage());
                }
                navSizeSeekBar.setProgress(currentNavSize);
                // Shows the size against the maximum, for example "80/100" with the default range.
                navSizeValueText.setText(Integer.toString(currentNavSize) + "/" + Integer.toString(maxNavSize));

                // Listeners are attached last, so they only ever see the fields filled in above.
                navSizeSeekBar.setOnSeekBarChangeListener(navSizeSeekListener);
                addButton.setOnClickListener(navSizeUpListener);
                minusButton.setOnClickListener(navSizeDownListener);
                applyButton.setOnClickListener(navSizeConfirmListener);
                return true;
            } catch (Exception e) {
                // Any failure while building the dialog shows the running_jaldavia message and
                // prints the stack trace, then falls through to the remaining key checks.
                mNotifications.showShortToast(getString(R.string.running_jaldavia));
                e.printStackTrace();
            }
        }

        if (preference.getKey().equals("tweaks_has_navbar")) {
            try {
                vibrator.vibrate(vibrationDuration);
                // Repeats the mainkeys fallback from onCreate, so the toggle starts from the
                // current property or build.prop, not from the switch state.
                String hasHwkeys = PropertyReader.getProperty(mainKeysProp);
                if (!hasHwkeys.equals("1") && !hasHwkeys.equals("0")) {
                    if (FileUtils.readFile("/system/build.prop", true).contains("qemu.hw.mainkeys=1")) {
                        hasHwkeys = ("1");
                    } else {
                        hasHwkeys = ("0");
                    }
                }
                String mNavbarNewValue = TweaksNotifications.invertSwitchValue(hasHwkeys);
                String layoutFile = "";
                if (!keyLayoutPath.equals("")) {
                    layoutFile = FileUtils.readFile(keyLayoutPath, true).replaceAll("\\s", "");
                }
                if (layoutFile != null) {
                    // Asks first when the navbar is present ("0") and the key 158 line is
                    // commented out; the Yes listener receives the current mainkeys value and No
                    // goes to HasNavbarResetListener.
                    if (hasHwkeys.trim().equals("0") && layoutFile.trim().contains("#key158")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Device Toolkit");
                        builder.setMessage("Your hardware navigation keys are currently disabled.\n\n"
                                + "Are you sure you want to proceed?");
                        builder.setIcon(R.drawable.app_icon);
                        builder.setPositiveButton("Yes", new ResetSettingListener(this, hasHwkeys));
                        builder.setNeutralButton("No", new HasNavbarResetListener(this));
                        builder.show();
                    } else {
                        // Otherwise the inverted value is written straight to qemu.hw.mainkeys.
                        RootShell.setProperty(mainKeysProp, mNavbarNewValue);
                        String kernelRelease = RootShell.getKernelRelease();
                        // cleanslate and ElementalX kernels
                        if ((mNavbarNewValue.equals("0") && kernelRelease.contains("cleanslate")) || (mNavbarNewValue.equals("0") && kernelRelease.contains("ElementalX"))) {
                            // Runs only when switching to "0" on a matching kernel, writing 0 to
                            // the node from getHomeButtonPath.
                            RootShell.saveEchoValue("0",getHomeButtonPath(),"40dt2s", this.getContext());
                        }
                        mNotifications.showShortToast(mainKeysProp + " = " + mNavbarNewValue);
                        mNotifications.showRebootNotification(getContext());
                    }
                }
            } catch (Exception e) {
                mNotifications.showShortToast("Sorry..that didn't work!");
            }
        }

        if (preference.getKey().equals("tweaks_has_hwkeys")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String hasHwkeys = PropertyReader.getProperty(mainKeysProp);
                if (!hasHwkeys.equals("1") && !hasHwkeys.equals("0")) {
                    if (FileUtils.readFile("/system/build.prop", true).contains("qemu.hw.mainkeys=1")) {
                        hasHwkeys = ("1");
                    } else {
                        hasHwkeys = ("0");
                    }
                }
                String layoutFile = "";
                String layoutPath = "";
                if (!keyLayoutPath.equals("")) {
                    layoutPath = keyLayoutPath;
                    layoutFile = FileUtils.readFile(layoutPath, true).replaceAll("\\s","").trim();
                }
                if (hasHwkeys != null) {
                    // Asks first when mainkeys is "1" and the key 158 line is active; both dialog
                    // listeners receive the layout path.
                    if (hasHwkeys.equals("1") && !layoutFile.trim().contains("#key158")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Device Toolkit");
                        builder.setMessage("Your navigation bar is currently disabled.\n\n"
                                + "Are you sure you want to proceed?");
                        builder.setIcon(R.drawable.app_icon);
                        builder.setPositiveButton("Yes", new HardwareNavKeysOffListener(this, layoutPath));
                        builder.setNeutralButton("No", new HwKeysDialogClick(this, layoutPath));
                        builder.show();
                    } else {
                        // Toggles the key lines: commented lines are rewritten active, and active
                        // ones are rewritten commented.
                        if (layoutFile.trim().contains("#key158")) {
                            RootShell.remountSystem(true);
                            // The first echo truncates with > and the second appends with >>, so
                            // the file ends up holding exactly these two lines; swapping their
                            // order would leave only the first line.
                            RootShell.runCommand("echo 'key 158 BACK VIRTUAL' > " + layoutPath);
                            RootShell.runCommand("echo 'key 580 APP_SWITCH VIRTUAL' >> " + layoutPath);
                            mNotifications.showShortToast("Capactitive Keys Enabled");
                        } else {
                            RootShell.remountSystem(true);
                            RootShell.runCommand("echo '#key 158 BACK VIRTUAL' > " + layoutPath);
                            RootShell.runCommand("echo '#key 580 APP_SWITCH VIRTUAL' >> " + layoutPath);
                            mNotifications.showShortToast("Capactitive Keys Disabled");
                        }
                        // /system is remounted read-only after either rewrite, matching the
                        // read-write remount before it.
                        RootShell.remountSystem(false);
                        mNotifications.showRebootNotification(getContext());
                    }
                }
            } catch (Exception e) {
                mNotifications.showShortToast("Sorry..that didn't work!");
            }
        }

        if (preference.getKey().equals("tweaks_reverse_hwkeys")) {
            try {
                vibrator.vibrate(vibrationDuration);
                String layoutPath = "";
                String layoutFile = "";
                if (!keyLayoutPath.equals("")) {
                    layoutPath = keyLayoutPath;
                    layoutFile = FileUtils.readFile(layoutPath, true).replaceAll("\\s","");
                }
                if (layoutFile != null) {
                    // Swaps keys 158 and 580 between BACK and APP_SWITCH. For example, a stock
                    // file with "key158BACKVIRTUAL" becomes 158 APP_SWITCH and 580 BACK; any other
                    // content is rewritten to the stock mapping.
                    if (layoutFile.trim().contains("key158BACKVIRTUAL")) {
                        RootShell.remountSystem(true);
                        RootShell.runCommand("echo 'key 158 APP_SWITCH VIRTUAL' > " + layoutPath);
                        RootShell.runCommand("echo 'key 580 BACK VIRTUAL' >> " + layoutPath);
                        mNotifications.showShortToast("Capactitive Keys Reversed");
                    } else {
                        RootShell.remountSystem(true);
                        RootShell.runCommand("echo 'key 158 BACK VIRTUAL' > " + layoutPath);
                        RootShell.runCommand("echo 'key 580 APP_SWITCH VIRTUAL' >> " + layoutPath);
                        mNotifications.showShortToast("Capactitive Keys Stock");
                    }
                    RootShell.remountSystem(false);
                }
                // Posted after any path through this branch that did not throw.
                mNotifications.showRebootNotification(getContext());
            } catch (Exception e) {
                mNotifications.showShortToast("Sorry..that didn't work!");
            }
        }
        return false;
    }

    /**
     * Default seek range; the nav size dialog reassigns both before every use.
     */
    int maxNavSize = 100, minNavSize = 20;
    /**
     * Compared against the board and platform properties in onCreate; these instance initializers
     * run at construction, before onCreate reads them, even though they are declared last.
     */
    String msm8994Board = "msm8994", msm8974Board = "msm8974", msm8996Board = "msm8996",
            msm8998Board = "msm8998";
}
