/*
 * Builds a settings screen whose switches, lists and slider dialogs read and write device-wide
 * values. onCreate inflates the preferences and reads board properties, the launcher version and
 * root flags. It then gives each preference its state from Settings.System or from
 * TweaksNotifications lookups, and removes those that do not apply to this device. Clicks go
 * through onPreferenceClick, matched by key, and list changes go through onPreferenceChange. Three
 * trigger preferences open slider dialogs whose widgets are kept in fields that the listener
 * fields at the bottom read. The listener fields and the property-name fields are initialised when
 * the object is constructed, so they are ready before onCreate uses them.
 */
package com.jaldavia.tweaks.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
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
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

import java.util.Iterator;

/**
 * Serves as both the click listener and the change listener for its own preferences, so every
 * setOn...Listener(this) call in onCreate routes events back to the key and identity checks in the
 * two callbacks.
 */
public class TweaksFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Scratch reference reused while onCreate wires each preference in turn; afterwards it just
     * holds whichever preference was looked up last, so no other code should depend on its value.
     */
    Preference currentPreference;

    /**
     * Kept so onPreferenceChange can tell which list fired by comparing identity; both are
     * assigned only in the root branch of onCreate, so without root they stay null and never
     * match.
     */
    ListPreference homescreenGridPreference;
    ListPreference prismGridPreference;
    /**
     * Compared by identity in onPreferenceChange to open the apply-or-reset dialog for the side
     * bar shortcuts.
     */
    MultiSelectListPreference whitelistPreference;

    /**
     * Widgets of the height dialog, looked up again each time the dialog opens, so the height
     * listeners always act on the newest dialog instance.
     */
    AlertDialog heightDialog;
    SeekBar heightSeekBar;
    TextView heightValueText;
    Button heightMinusButton;
    Button heightAddButton;
    Button heightApplyButton;

    /**
     * Width dialog widgets, refreshed on each open in the same way as the height ones.
     */
    AlertDialog widthDialog;
    SeekBar widthSeekBar;
    TextView widthValueText;
    Button widthMinusButton;
    Button widthAddButton;
    Button widthApplyButton;

    /**
     * Widgets of the dialog for the distance from the top, refreshed on each open.
     */
    AlertDialog topDialog;
    SeekBar topSeekBar;
    TextView topValueText;
    Button topMinusButton;
    Button topAddButton;
    Button topApplyButton;

    /**
     * Held for their titles, which the apply listeners put in their toasts; they are assigned even
     * when the preference is later removed from its category.
     */
    Preference triggerHeightPreference;
    Preference triggerWidthPreference;
    Preference topPreference;
    TweaksNotifications tweakUtils;
    SeekDialogBuilder appBarDialogs;
    Vibrator vibrator;
    ProgressDialog progressDialog;
    /**
     * Computed once when the fragment object is constructed, before onCreate, through a static
     * lookup; a later change to the system value only reaches a newly created fragment.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system",
            "vibration_duration");
    /**
     * True when the board property is msm8998 or the platform property is msm8996; several keys
     * and preferences below depend on it.
     */
    boolean isMsmBoard;
    /**
     * Last applied trigger values in percent, within the 0 to 99 range of the slider; set when a
     * dialog opens and again when Apply is pressed.
     */
    int triggerHeight, triggerWidth, triggerTop;

    /**
     * Both stay false when the launcher package is missing or its version name is empty.
     */
    Boolean isNewLauncher = false, isLegacyLauncher = false;

    /**
     * Android recreates fragments through this no-argument constructor, so state must come from
     * onCreate rather than constructor parameters.
     */
    public TweaksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call, because every lookup below expects its key to
        // exist in ui_prefs.
        addPreferencesFromResource(R.xml.ui_prefs);

        SharedPreferences prefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        tweakUtils = new TweaksNotifications(getContext());
        appBarDialogs = new SeekDialogBuilder(getContext());

        // Root state and the hide option come from the app's own TweaksSettings file rather than
        // from a probe here; with no stored entry both count as false.
        boolean hasRoot = prefs.getBoolean("ROOTACCESS", false);
        boolean rootHide = prefs.getBoolean("ROOTHIDE", false);
        prefs.getInt("androidVersion", 23);
        // Board and platform properties are read once; device and board below read the same
        // property, so they hold the same string.
        String device = PropertyReader.getProperty(boardProperty);
        String msmPlatform = PropertyReader.getProperty(platformProperty);
        isMsmBoard = device.equals("msm8998") || msmPlatform.equals("msm8996");
        boolean isDev8996 = device.equals("msm8996") || msmPlatform.equals("msm8996");
        // Used to drop preferences that only apply before Oreo, such as the infinite folder and
        // the side bar.
        boolean isOreoOrLater = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        String board = PropertyReader.getProperty(boardProperty);
        boolean isSDM845 = board.equals("sdm845");

        // Starts empty so that a missing launcher package, which is only logged, leaves both
        // launcher flags false.
        String launcherVersion = "";
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo("com.htc.launcher", 0);
            launcherVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!launcherVersion.equals("")) {
            // Keeps only the digits, drops the first three and compares the rest. For example, a
            // version name "10.50.900" gives "1050900", then "0900", which is 900: above 800 so
            // legacy is true, and not above 950 so new is false.
            isLegacyLauncher = Integer.parseInt(launcherVersion.replaceAll("[\\D]", "").trim().substring(3)) > 800;
            isNewLauncher = Integer.parseInt(launcherVersion.replaceAll("[\\D]", "").trim().substring(3)) > 950;
        }

        currentPreference = findPreference("tweak_bf_pictures");
        // The listener is set before the possible removal below, so the switch behaves the same
        // whenever it is shown.
        currentPreference.setOnPreferenceClickListener(this);

        ((SwitchPreference) findPreference("tweak_bf_pictures"))
                .setChecked(Settings.System.getInt(getContext().getContentResolver(),
                        "tweak_bf_pictures", 0) == 1);
        // Bound first and removed afterwards; on launchers past the legacy threshold the switch is
        // simply taken off the screen.
        if (isLegacyLauncher) getPreferenceScreen().removePreference(findPreference("tweak_bf_pictures"));

        currentPreference = findPreference("tweaks_custom_menu");
        // Unlike most switches here this one defaults to 1, so an absent key shows it as checked.
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_custom_menu"))
                .setChecked(Settings.System.getInt(getContext().getContentResolver(),
                        "tweaks_custom_menu", 1) == 1);

        // This switch is inverted: it shows checked when the stored value is 0, which is also the
        // default, and onPreferenceClick writes 0 when it is checked, so checked always pairs with
        // 0 in storage.
        currentPreference = findPreference("tweaks_hide_appdrawer_labels");
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_hide_appdrawer_labels"))
                .setChecked(Settings.System.getInt(getContext().getContentResolver(),
                        "tweaks_hide_appdrawer_labels", 0) == 0);

        // Kept only when at least one of the sdm845, msm8996 or msm board flags is true.
        if (!isSDM845 && !isMsmBoard && !isDev8996)
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_appdrawer_labels"));

        /* Hide sense labels is only kept on sdm845 and msm8996/msm8998 boards */
        currentPreference = findPreference("tweaks_hide_sense_labels");
        // Stored inverted in the same way as the app drawer labels switch: checked pairs with 0.
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_hide_sense_labels"))
                .setChecked(Settings.System.getInt(getContext().getContentResolver(),
                        "tweaks_hide_sense_labels", 0) == 0);

        if (!isSDM845 && !isMsmBoard && !isDev8996)
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_sense_labels"));

        currentPreference = findPreference("tweak_prism_landscape");
        // Plain switch: checked exactly when the stored value is 1, with 0 assumed when the key is
        // absent; the all-rotations switch below follows the same rule.
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweak_prism_landscape"))
                .setChecked(Settings.System.getInt(getContext().getContentResolver(),
                        "tweak_prism_landscape", 0) == 1);

        currentPreference = findPreference("tweaks_all_rotations");
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_all_rotations")).setChecked(Settings.System
                .getInt(getContext().getContentResolver(), "tweaks_all_rotations", 0) == 1);

        /* Force HTC app grid is removed on newer launchers, sdm845 and msm boards */
        currentPreference = findPreference("tweaks_force_appgrid");
        // Defaults to 1 when the key is absent, so it shows checked on a fresh device.
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_force_appgrid")).setChecked(Settings.System
                .getInt(getContext().getContentResolver(), "tweaks_force_appgrid", 1) == 1);

        // Any one of the four flags is enough to remove it.
        if (isNewLauncher || isSDM845 || isDev8996 || isMsmBoard) getPreferenceScreen().removePreference(findPreference("tweaks_force_appgrid"));

        currentPreference = findPreference("tweaks_infinite_folder");
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_infinite_folder")).setChecked(Settings.System
                .getInt(getContext().getContentResolver(), "tweaks_infinite_folder", 0) == 1);

        // Removed on new launchers and on Oreo or later, whatever the board.
        if (isNewLauncher || isOreoOrLater) getPreferenceScreen().removePreference(findPreference("tweaks_infinite_folder"));

        currentPreference = findPreference("tweaks_apm");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference apmPref = (SwitchPreference) findPreference("tweaks_apm");
        apmPref.setChecked(Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_apm", 0) == 1);

        // Without root on Oreo or later the switch is greyed out and the stored value is reset to
        // 0 each time this screen is created, so a value enabled earlier does not survive opening
        // the screen.
        if (!hasRoot && isOreoOrLater) {
            apmPref.setEnabled(false);
            apmPref.setSummary("Root Access Required");
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_apm", 0);
        }

        // Without root the hidden features group is either removed outright, when the hide option
        // is set, or left visible but disabled.
        if (!hasRoot) {
            if (rootHide) {
                getPreferenceScreen().removePreference(findPreference("hidden_features"));
            }
            else {
                getPreferenceScreen().findPreference("hidden_features").setEnabled(
                        false);
            }
        }
        // has root
        else {
            // With root the root_category preference is dropped and the hidden features are bound
            // to values read through TweaksNotifications instead of Settings.System.
            getPreferenceScreen()
                    .removePreference(findPreference("root_category"));
            currentPreference = findPreference("legacy_icon_treatment");
            currentPreference.setOnPreferenceClickListener(this);
            SwitchPreference iconPref = (SwitchPreference) findPreference("legacy_icon_treatment");
            // Read from the "Prism" category; the click handler later inverts whatever value is
            // stored, not the switch state.
            if (TweaksNotifications.getBooleanSetting("Prism", "legacy_icon_treatment")) {
                iconPref.setChecked(true);
            } else {
                iconPref.setChecked(false);
            }

            // The other Prism customization switches, bound like legacy_icon_treatment.
            for (String prismKey : new String[]{"enable_download_option", "enable_suggestion_option",
                    "allapps_style_enabled_deafult"}) {
                // Each key in the array must exist in ui_prefs and be a SwitchPreference, or the
                // lookup or the cast below fails.
                currentPreference = findPreference(prismKey);
                currentPreference.setOnPreferenceClickListener(this);
                ((SwitchPreference) currentPreference).setChecked(TweaksNotifications.getBooleanSetting("Prism", prismKey));
            }

            currentPreference = findPreference("tweaks_new_recentapps");
            currentPreference.setOnPreferenceClickListener(this);
            SwitchPreference recentPref = (SwitchPreference) findPreference("tweaks_new_recentapps");
            // The preference key is tweaks_new_recentapps but the stored key is
            // support_new_recent_apps_feature; onPreferenceClick uses the same mapping, so both
            // places must change together.
            if (TweaksNotifications.getBooleanSetting("system", "support_new_recent_apps_feature")) {
                recentPref.setChecked(true);
            } else {
                recentPref.setChecked(false);
            }

            currentPreference = findPreference("support_china_sense_feature");
            currentPreference.setOnPreferenceClickListener(this);
            SwitchPreference cnPref = (SwitchPreference) findPreference("support_china_sense_feature");
            String category = "system";
            String key = "support_china_sense_feature";
            // On msm boards the value lives under a different key and category; the same swap is
            // repeated in onPreferenceClick and must stay in step with this one.
            if (isMsmBoard) {
                key = "support_china_home_feature";
                category = "Prism";
            }
            if (TweaksNotifications.getBooleanSetting(category, key)) {
                cnPref.setChecked(true);
            } else {
                cnPref.setChecked(false);
            }

            currentPreference = findPreference("default_homescreen_grid_size");
            currentPreference.setOnPreferenceChangeListener(this);
            // set the current default value to the preference summary
            homescreenGridPreference = ((ListPreference) findPreference("default_homescreen_grid_size"));
            // The stored grid is expected to have at least two elements; for example {5, 4} gives
            // the summary "5x4".
            int[] grid = TweaksNotifications.getIntArraySetting("Prism",
                    "default_homescreen_grid_size");
            String gridText = grid[0] + "x" + grid[1];
            homescreenGridPreference.setSummary(gridText);
            // The summary is set before the possible removal, so the lookup above runs on every
            // rooted device.
            if (isSDM845 || isMsmBoard || isDev8996) getPreferenceScreen().removePreference(findPreference("default_homescreen_grid_size"));

            currentPreference = findPreference("prism_grid_size");
            currentPreference.setOnPreferenceChangeListener(this);
            prismGridPreference = ((ListPreference) findPreference("prism_grid_size"));
            // Falls back to index 3 when the key is absent; setValueIndex needs the index to be
            // within the entries of the list.
            int index = Settings.System.getInt(getContext().getContentResolver(),
                    "prism_grid_size", 3);
            prismGridPreference.setValueIndex(index);
            // This is the opposite of the rule for the homescreen grid above, so exactly one of
            // the two grid lists stays on a rooted device.
            if (!isSDM845 && !isMsmBoard && !isDev8996) getPreferenceScreen().removePreference(findPreference("prism_grid_size"));

            // Removed from hidden_features on msm boards unless the launcher is past the new
            // threshold.
            if (isMsmBoard && !isNewLauncher) {
                ((PreferenceCategory) findPreference("hidden_features"))
                        .removePreference(findPreference("support_china_sense_feature"));
            }

        }

        boolean isPie = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

        currentPreference = findPreference("tweaks_dark_decor");
        currentPreference.setOnPreferenceClickListener(this);
        ((SwitchPreference) findPreference("tweaks_dark_decor"))
                .setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks_dark_decor", 0) == 1);
        // Kept only on sdm845 boards below Pie; the property is read again here and gives the same
        // value as board.
        if (!PropertyReader.getProperty(boardProperty).equals("sdm845") || isPie) getPreferenceScreen().removePreference(currentPreference);

        currentPreference = findPreference("tweaks_decor_colour");
        currentPreference.setOnPreferenceClickListener(this);
        // Same rule as the dark decor switch, so the colour picker is shown only when that switch
        // is.
        if (!PropertyReader.getProperty(boardProperty).equals("sdm845") || isPie) getPreferenceScreen().removePreference(currentPreference);

        currentPreference = findPreference("enable_app_circle_bar");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference circlePref = (SwitchPreference) findPreference("enable_app_circle_bar");
        // The stored flag, not the switch state, decides below whether the trigger preferences and
        // the whitelist are shown.
        boolean circleEnabled = Settings.System.getInt(getContext().getContentResolver(), "enable_app_circle_bar", 0) == 1;
        circlePref.setChecked(circleEnabled);
        // On msm boards or Oreo and later the switch is unchecked on screen only; nothing is
        // written, and the whole sidebar_cat category is removed at the end of onCreate.
        if (isMsmBoard || isOreoOrLater) {
            circlePref.setChecked(false);
            ((PreferenceCategory) findPreference("sidebar_cat"))
                    .removePreference(findPreference("enable_app_circle_bar"));
        }

        currentPreference = findPreference("app_circle_bar_trigger_height");
        currentPreference.setOnPreferenceClickListener(this);
        triggerHeightPreference = findPreference("app_circle_bar_trigger_height");
        // The trigger preferences are hidden while the feature is off; they appear after enabling
        // it because the click handler rebuilds this screen, which runs onCreate again.
        if (!circleEnabled) {
            ((PreferenceCategory) findPreference("sidebar_cat"))
                    .removePreference(findPreference("app_circle_bar_trigger_height"));
        }

        currentPreference = findPreference("app_circle_bar_trigger_width");
        currentPreference.setOnPreferenceClickListener(this);
        triggerWidthPreference = findPreference("app_circle_bar_trigger_width");
        if (!circleEnabled) {
            ((PreferenceCategory) findPreference("sidebar_cat"))
                    .removePreference(findPreference("app_circle_bar_trigger_width"));
        }

        currentPreference = findPreference("app_circle_bar_trigger_top");
        currentPreference.setOnPreferenceClickListener(this);
        topPreference = findPreference("app_circle_bar_trigger_top");

        if (!circleEnabled) {
            ((PreferenceCategory) findPreference("sidebar_cat"))
                    .removePreference(findPreference("app_circle_bar_trigger_top"));
        }

        currentPreference = findPreference("whitelist_app_circle_bar");
        currentPreference.setOnPreferenceChangeListener(this);
        whitelistPreference = ((MultiSelectListPreference) findPreference("whitelist_app_circle_bar"));

        if (!circleEnabled) {
            ((PreferenceCategory) findPreference("sidebar_cat"))
                    .removePreference(findPreference("whitelist_app_circle_bar"));
        } else {
            // The progress dialog is kept in a package-visible field, and AppLoaderThread receives
            // this fragment, so that thread can reach the dialog.
            progressDialog = ProgressDialog.show(getContext(), "App Circle Side Bar",
                    "Loading applications...\nPlease wait....");
            // The loader starts whenever the stored flag is 1, before the sidebar category check
            // below is made.
            Thread thread = new AppLoaderThread(this);
            thread.start();
        }

        // Removes the whole side bar group, including any preferences still inside it.
        if (isMsmBoard || isOreoOrLater) {
            getPreferenceScreen().removePreference(findPreference("sidebar_cat"));
        }

    }

    /**
     * Dark theme is the default until onCreateView reads THEMEID.
     */
    int themeId = R.style.AppThemeDark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences prefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The stored theme id decides between the dark and light primary colours below; any id
        // other than the dark one gets the light colour.
        themeId = prefs.getInt("THEMEID", themeId);

        int color = themeId == R.style.AppThemeDark ?
                getResources().getColor(R.color.primary_material_dark) :
                getResources().getColor(R.color.primary_material_light);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // If setting the colour throws, the background falls back to black.
        try {
            view.setBackgroundColor(color);
        } catch (Exception e) {
            view.setBackgroundColor(Color.BLACK);
        }

        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        int index = 0;
        // Identity check: without root both grid fields are null, so neither grid branch can run.
        if (preference == prismGridPreference) {
            ListPreference listPref = ((ListPreference) preference);
            CharSequence[] entryValues = listPref.getEntryValues();
            // Searches the entry values for the new value; if none matches, index stays 0 and the
            // first entry is used.
            for (int ii = 0; ii < entryValues.length; ii++) {
                if (entryValues[ii].equals(newValue)) {
                    index = ii;
                    break;
                }
            }
            // Entry values must be numeric strings, or parseInt throws before the try block below.
            int value = Integer.parseInt(entryValues[index] + "");
            try {
                // Any exception from this write or the calls after it goes to the catch, which
                // shows the installed_as_system message instead of vibrating.
                Settings.System.putInt(getContext().getContentResolver(),
                        "prism_grid_size", value);
                prismGridPreference.setValueIndex(value);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + prismGridPreference.getEntry());
                tweakUtils.showPrismNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference == homescreenGridPreference) {
            ListPreference listPref = ((ListPreference) preference);
            CharSequence[] entryValues = listPref.getEntryValues();
            for (int ii = 0; ii < entryValues.length; ii++) {
                if (entryValues[ii].equals(newValue)) {
                    index = ii;
                    break;
                }
            }
            // The homescreen grid takes one number used for both sides.
            String value = entryValues[index] + "";
            int parsedNum = Integer.parseInt(value);
            vibrator.vibrate(vibrationDuration);
            String sValue = Integer.toString(parsedNum);
            // The old value is the first element of the stored grid. For example, stored {4, 4}
            // and a chosen "5" give sOldValue "4" and sValue "5", and the toast reads "title =
            // 5x5".
            String sOldValue = Integer.toString(TweaksNotifications.getIntArraySetting("Prism", "default_homescreen_grid_size")[0]);
            try {
                // Replaces the old value with the new one through the root shell; a failure shows
                // the device message instead of the reboot notification.
                RootShell.writeAccLine("default_homescreen_grid_size", sOldValue, sValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + sValue + "x" + sValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        if (preference == whitelistPreference) {
            // The dialog decides what happens to the new selection; the preference itself has
            // already accepted it by the time the dialog shows.
            vibrator.vibrate(vibrationDuration);
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle("App Circle Side Bar");
            alert.setMessage("Apply new shortcuts or return to default selection?");
            alert.setIcon(R.drawable.app_icon);
            // Both buttons hand this fragment to their listener. No negative button is set, so
            // backing out of the dialog runs neither listener.
            alert.setPositiveButton("Apply New", new WhitelistSaveListener(this));

            alert.setNeutralButton("Set Defaults", new ResetWhitelistListener(this));
            alert.show();
        }
        // Returning true lets the preference keep newValue. For the whitelist this happens
        // straight away, before the user picks Apply New or Set Defaults in the dialog, which
        // WhitelistSaveListener and ResetWhitelistListener handle.
        return true;
    }

    /**
     * Joins the string forms of the elements with the separator between them. For example, ["a",
     * "b"] with "," gives "a,b"; a null or empty input gives "".
     */
    protected static String join(final Iterable<?> elements,
                                 final String separator) {

        if (elements != null) {
            Iterator iterator = elements.iterator();
            if (iterator.hasNext()) {
                // The first element is added without a separator, so the separator only ever
                // appears between elements.
                final StringBuilder elementStringBuilder = new StringBuilder(
                        String.valueOf(iterator.next()));

                while (iterator.hasNext()) {
                    elementStringBuilder.append(separator);
                    elementStringBuilder.append(iterator.next());
                }

                return elementStringBuilder.toString();
            }
        }

        return "";

    }

    /**
     * Slider maximum for all three dialogs, giving a 0 to 99 percent range; the add buttons also
     * stop at these values.
     */
    int heightMax = 99, widthMax = 99, topMax = 99;

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Used only to read tweaks_viewpager, which decides how the screen is rebuilt after the
        // side bar switch changes.
        SharedPreferences prefs = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);

        // Each key is tested in turn. The three trigger keys return early and all others fall
        // through to the final return, so keys that match nothing are still reported as handled.
        if (preference.getKey().equals("tweaks_decor_colour")) {
            vibrator.vibrate(vibrationDuration);

            // The picker opens with the stored colour, or black when none is stored;
            // colourListener receives the choice.
            new ColorPickerDialog(getContext(), colourListener,
                    Settings.System.getInt(getContext().getContentResolver(), "tweaks_decor_colour", Color.BLACK)).show();
        }

        if (preference.getKey().equals("enable_app_circle_bar")) {
            vibrator.vibrate(vibrationDuration);
            SwitchPreference pref = ((SwitchPreference) preference);
            // isChecked already shows the new state here, because a switch toggles itself before
            // its click listener runs.
            int result = pref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "enable_app_circle_bar", result);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);

                // Rebuilds the screen so onCreate runs again with the new flag. With
                // tweaks_viewpager at 0 the fragment in R.id.container is replaced and put on the
                // back stack; otherwise the app's launch activity is restarted with CLEAR_TOP.
                if (prefs.getInt("tweaks_viewpager", 0) == 0) getFragmentManager().beginTransaction().replace(R.id.container,
                        new TweaksFragment()).addToBackStack(null)
                        .commit();
                else {
                    Intent i = getContext().getPackageManager()
                            .getLaunchIntentForPackage(
                                    getContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_dark_decor")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_dark_decor", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showSystemUiNotification(getContext());
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_hide_sense_labels")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            // Inverted write: checked stores 0 and unchecked stores 1, matching how onCreate shows
            // this switch.
            int switchValue = pref.isChecked() ? 0 : 1;

            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_sense_labels", switchValue);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showPrismNotification(getContext());
                tweakUtils.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_hide_appdrawer_labels")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            // Same inverted mapping as the sense labels switch above.
            int switchValue = pref.isChecked() ? 0 : 1;

            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_appdrawer_labels", switchValue);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showPrismNotification(getContext());
                tweakUtils.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("app_circle_bar_trigger_height")) {

            try {
                // Sets app_circle_bar_show_trigger to 1 while the dialog is open; the apply
                // listener sets it back to 0.
                Settings.System.putInt(getContext().getContentResolver(), "app_circle_bar_show_trigger", 1);
                vibrator.vibrate(vibrationDuration);
                heightDialog = appBarDialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAppBarHeight);
                // show() comes before the view lookups, because an AlertDialog only creates its
                // content views when it is first shown.
                heightDialog.show();

                heightSeekBar = (SeekBar) heightDialog.findViewById(R.id.seekbar1);
                heightValueText = (TextView) heightDialog.findViewById(R.id.seek1Value);
                heightMinusButton = (Button) heightDialog.findViewById(R.id.minus1);
                heightAddButton = (Button) heightDialog.findViewById(R.id.add1);
                heightApplyButton = (Button) heightDialog.findViewById(R.id.apply);

                // The maximum is set before the progress, so a stored value is clamped to 0 to 99
                // by the SeekBar; for example, 120 would show as 99.
                heightSeekBar.setMax(heightMax);
                triggerHeight = Settings.System.getInt(
                        getContext().getContentResolver(), "app_circle_bar_trigger_height", 0);
                heightSeekBar.setProgress(triggerHeight);
                heightValueText.setText("Height = " + triggerHeight + "%");

                // Listeners are attached after the initial progress is set, so setting the stored
                // value does not go through heightSeekListener.
                heightSeekBar.setOnSeekBarChangeListener(heightSeekListener);
                heightAddButton.setOnClickListener(heightAddListener);
                heightMinusButton.setOnClickListener(heightMinusListener);
                heightApplyButton.setOnClickListener(heightApplyListener);

            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..");
            }
            // Returns at once, so none of the later key checks run for this click.
            return true;
        }

        // Same flow as the height dialog, using the width key, the width dialog fields and the
        // width listeners.
        if (preference.getKey().equals("app_circle_bar_trigger_width")) {

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "app_circle_bar_show_trigger", 1);
                vibrator.vibrate(vibrationDuration);

                widthDialog = appBarDialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAppBarWidth);
                widthDialog.show();

                widthSeekBar = (SeekBar) widthDialog.findViewById(R.id.seekbar1);
                widthValueText = (TextView) widthDialog.findViewById(R.id.seek1Value);
                widthMinusButton = (Button) widthDialog.findViewById(R.id.minus1);
                widthAddButton = (Button) widthDialog.findViewById(R.id.add1);
                widthApplyButton = (Button) widthDialog.findViewById(R.id.apply);

                widthSeekBar.setMax(widthMax);
                triggerWidth = Settings.System.getInt(
                        getContext().getContentResolver(), "app_circle_bar_trigger_width", 0);
                widthSeekBar.setProgress(triggerWidth);
                widthValueText.setText("Width = " + triggerWidth + "%");
                widthSeekBar.setOnSeekBarChangeListener(widthSeekListener);
                widthAddButton.setOnClickListener(widthAddListener);
                widthMinusButton.setOnClickListener(widthMinusListener);
                widthApplyButton.setOnClickListener(widthApplyListener);

            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..");
            }
            return true;
        }

        // Same flow again for the distance from the top, with its own dialog fields and listeners.
        if (preference.getKey().equals("app_circle_bar_trigger_top")) {

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "app_circle_bar_show_trigger", 1);
                vibrator.vibrate(vibrationDuration);

                topDialog = appBarDialogs.showSeekDialog(SeekDialogBuilder.SeekType.eAppBarPosition);
                topDialog.show();

                topSeekBar = (SeekBar) topDialog.findViewById(R.id.seekbar1);
                topValueText = (TextView) topDialog.findViewById(R.id.seek1Value);
                topMinusButton = (Button) topDialog.findViewById(R.id.minus1);
                topAddButton = (Button) topDialog.findViewById(R.id.add1);
                topApplyButton = (Button) topDialog.findViewById(R.id.apply);

                topSeekBar.setMax(topMax);
                triggerTop = Settings.System.getInt(
                        getContext().getContentResolver(), "app_circle_bar_trigger_top", 0);
                topSeekBar.setProgress(triggerTop);
                topValueText.setText("From Top = " + triggerTop + "%");
                topSeekBar.setOnSeekBarChangeListener(topSeekListener);
                topAddButton.setOnClickListener(topAddListener);
                topMinusButton.setOnClickListener(topMinusListener);
                topApplyButton.setOnClickListener(topApplyListener);

            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..");
            }
            return true;
        }

        // The plain switches below share one pattern: write 1 when checked, otherwise 0, then
        // vibrate, show a toast with the title and value, and show a notification; a failed write
        // shows the installed_as_system message.
        if (preference.getKey().equals("tweak_bf_pictures")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweak_bf_pictures", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
                tweakUtils.showPrismNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweak_prism_landscape")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweak_prism_landscape", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
                tweakUtils.showPrismNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_infinite_folder")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_infinite_folder", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
                tweakUtils.showPrismNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Unlike its neighbours this switch shows no notification after the write, and a failure
        // is also logged.
        if (preference.getKey().equals("tweaks_apm")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_apm", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
            } catch (Exception e) {
                e.printStackTrace();
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Shows the reboot notification rather than the one shown by most other switches.
        if (preference.getKey().equals("tweaks_all_rotations")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_all_rotations", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_force_appgrid")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_force_appgrid", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
                tweakUtils.showPrismNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        if (preference.getKey().equals("tweaks_custom_menu")) {
            SwitchPreference pref = ((SwitchPreference) preference);
            int result = pref.isChecked() ? 1 : 0;

            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        "tweaks_custom_menu", result);
                vibrator.vibrate(vibrationDuration);
                tweakUtils.showShortToast(preference.getTitle() + " " + result);
                tweakUtils.showPrismNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast(getString(R.string.installed_as_system));
            }
        }

        // Reads the stored value instead of the switch state, turns it into a string such as
        // "true", and passes both the old and the inverted string to the root shell write.
        if (preference.getKey().equals("support_china_sense_feature")) {
            vibrator.vibrate(vibrationDuration);
            String category = "system";
            String key = "support_china_sense_feature";
            if (isMsmBoard) {
                key = "support_china_home_feature";
                category = "Prism";
            }
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting(category, key));
            String newValue = TweaksNotifications.invertSwitchValue(value);

            try {
                RootShell.setAccValues("boolean", key, value, newValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + newValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        // Stored under support_new_recent_apps_feature in the "system" category, the same mapping
        // onCreate uses to show the switch.
        if (preference.getKey().equals("tweaks_new_recentapps")) {
            vibrator.vibrate(vibrationDuration);
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("system", "support_new_recent_apps_feature"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "support_new_recent_apps_feature", value, newValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + newValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        // The same read, invert and write sequence under the "Prism" category; the next three keys
        // follow it unchanged, each using its own key name.
        if (preference.getKey().equals("enable_download_option")) {
            vibrator.vibrate(vibrationDuration);
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("Prism", "enable_download_option"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "enable_download_option", value, newValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + newValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        if (preference.getKey().equals("legacy_icon_treatment")) {
            vibrator.vibrate(vibrationDuration);
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("Prism", "legacy_icon_treatment"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "legacy_icon_treatment", value, newValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + newValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        if (preference.getKey().equals("enable_suggestion_option")) {
            vibrator.vibrate(vibrationDuration);
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("Prism", "enable_suggestion_option"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "enable_suggestion_option", value, newValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + newValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        if (preference.getKey().equals("allapps_style_enabled_deafult")) {
            vibrator.vibrate(vibrationDuration);
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("Prism", "allapps_style_enabled_deafult"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "allapps_style_enabled_deafult", value, newValue);
                tweakUtils.showShortToast(preference.getTitle() + " = " + newValue);
                tweakUtils.showRebootNotification(getContext());
            } catch (Exception e) {
                tweakUtils.showShortToast("Sorry..that didn't work..is HTC Device?");
            }
        }

        // Reports every click as handled.
        return true;
    }

    /**
     * Steps the slider up by one and updates the label; once it reaches heightMax, further taps do
     * nothing.
     */
    public View.OnClickListener heightAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (heightSeekBar.getProgress() < heightMax) {
                heightSeekBar.setProgress(heightSeekBar.getProgress() + 1);
                heightValueText.setText("Height = " + heightSeekBar.getProgress() + "%");
            }
        }
    };

    /**
     * Steps down by one but never below 0.
     */
    private View.OnClickListener heightMinusListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (heightSeekBar.getProgress() > 0) {
                heightSeekBar.setProgress(heightSeekBar.getProgress() - 1);
                heightValueText.setText("Height = " + heightSeekBar.getProgress() + "%");
            }
        }
    };

    /**
     * Saves the slider value, keeps it in triggerHeight, clears the show-trigger flag set when the
     * dialog opened, and closes the dialog held in heightDialog.
     */
    private View.OnClickListener heightApplyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Settings.System.putInt(getContext().getContentResolver(), "app_circle_bar_trigger_height",
                    heightSeekBar.getProgress());
            triggerHeight = heightSeekBar.getProgress();
            Settings.System.putInt(getContext().getContentResolver(),
                    "app_circle_bar_show_trigger", 0);
            tweakUtils.showShortToast(triggerHeightPreference.getTitle() + ": " + triggerHeight);
            heightDialog.dismiss();
        }
    };

    /**
     * Passed to the colour picker that opens from the decor colour preference.
     */
    ColorPickerDialog.ColorListener colourListener = new DecorColourPickListener(this);

    private SeekBar.OnSeekBarChangeListener heightSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Rounding an int progress returns the same value, so releasing the thumb keeps the
            // dragged position.
            heightSeekBar.setProgress(Math.round(heightSeekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Sets the progress the bar already has, then refreshes the label, so dragging and the
            // buttons both keep the label text in step.
            heightSeekBar.setProgress(progress);
            heightValueText.setText("Height = " + heightSeekBar.getProgress() + "%");
        }

    };

    /**
     * Width counterpart of heightAddListener, capped at widthMax.
     */
    public View.OnClickListener widthAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (widthSeekBar.getProgress() < widthMax) {
                widthSeekBar.setProgress(widthSeekBar.getProgress() + 1);
                widthValueText.setText("Width = " + widthSeekBar.getProgress() + "%");
            }
        }
    };

    /**
     * Keeps the width label in step with the slider, as the height listener does.
     */
    private SeekBar.OnSeekBarChangeListener widthSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            widthSeekBar.setProgress(Math.round(widthSeekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            widthSeekBar.setProgress(progress);
            widthValueText.setText("Width = " + widthSeekBar.getProgress() + "%");
        }

    };

    /**
     * Steps the width down by one, stopping at 0.
     */
    private View.OnClickListener widthMinusListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (widthSeekBar.getProgress() > 0) {
                widthSeekBar.setProgress(widthSeekBar.getProgress() - 1);
                widthValueText.setText("Width = " + widthSeekBar.getProgress() + "%");
            }
        }
    };

    /**
     * Saves the width, clears the show-trigger flag and closes widthDialog, in the same order as
     * the height apply.
     */
    private View.OnClickListener widthApplyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Settings.System.putInt(getContext().getContentResolver(), "app_circle_bar_trigger_width",
                    widthSeekBar.getProgress());
            triggerWidth = widthSeekBar.getProgress();
            Settings.System.putInt(getContext().getContentResolver(),
                    "app_circle_bar_show_trigger", 0);
            tweakUtils.showShortToast(triggerWidthPreference.getTitle() + ": " + triggerWidth);
            widthDialog.dismiss();
        }
    };

    /**
     * Counterpart for the distance from the top, capped at topMax.
     */
    public View.OnClickListener topAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (topSeekBar.getProgress() < topMax) {
                topSeekBar.setProgress(topSeekBar.getProgress() + 1);
                topValueText.setText("From Top = " + topSeekBar.getProgress() + "%");
            }
        }
    };

    /**
     * Keeps the "From Top" label in step with the slider.
     */
    private SeekBar.OnSeekBarChangeListener topSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            topSeekBar.setProgress(Math.round(topSeekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            topSeekBar.setProgress(progress);
            topValueText.setText("From Top = " + topSeekBar.getProgress() + "%");
        }

    };

    /**
     * Steps the top value down by one, stopping at 0.
     */
    private View.OnClickListener topMinusListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (topSeekBar.getProgress() > 0) {
                topSeekBar.setProgress(topSeekBar.getProgress() - 1);
                topValueText.setText("From Top = " + topSeekBar.getProgress() + "%");
            }
        }
    };

    /**
     * Saves the top value, clears the show-trigger flag and closes topDialog.
     */
    private View.OnClickListener topApplyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Settings.System.putInt(getContext().getContentResolver(), "app_circle_bar_trigger_top",
                    topSeekBar.getProgress());
            triggerTop = topSeekBar.getProgress();
            Settings.System.putInt(getContext().getContentResolver(),
                    "app_circle_bar_show_trigger", 0);
            tweakUtils.showShortToast(topPreference.getTitle() + ": " + triggerTop);
            topDialog.dismiss();
        }
    };

    /**
     * Declared last but set when the object is constructed, so onCreate already sees these
     * property names when it reads the board and platform.
     */
    String boardProperty = "ro.product.board";
    String platformProperty = "ro.board.platform";

}
