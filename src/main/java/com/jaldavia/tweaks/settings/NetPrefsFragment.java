/*
 * Shows a preference screen of call, messaging and network switches and writes each change to the
 * store behind it. onCreate inflates the screen and seeds every switch from Settings.System or
 * Global, system properties, package enabled state or TweaksNotifications settings. It then
 * removes entries that do not fit the stored Android version, board and platform properties, root
 * flags or installed packages. onPreferenceClick branches on the clicked key: settings keys get 1
 * or 0, while property and resource keys have their current value inverted and pushed through
 * RootShell. onCreateView only tints the background from the saved theme.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

public class NetPrefsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * Used for toasts and for the reboot and SystemUI notifications after a change.
     */
    TweaksNotifications settingsHelper;
    SeekDialogBuilder dialogBuilder;
    /**
     * Scratch slot reassigned for each key in onCreate; some removals use it directly, so it must
     * still hold the preference just looked up at that point.
     */
    Preference currentPreference;
    Vibrator vibrator;
    /**
     * Read once when the fragment object is built; every click handler vibrates for this many
     * milliseconds.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Property name for the squared-caller switch; onCreate swaps in the tweaks.* name when the
     * stored version is above 23, before any read or write.
     */
    String squaredCallerKey = "example.squared.caller";
    /**
     * Read to seed the fast-dormancy switch and inverted on click.
     */
    String fastDormancyProp = "ro.ril.fast.dormancy.rule";
    /**
     * Board and platform values are both compared with targetChipset to set the msm8996 flag in
     * onCreate.
     */
    String boardProp = "ro.product.board";
    String platformProp = "ro.board.platform";
    String targetChipset = "msm8996";
    /**
     * Fallback theme; onCreateView replaces it with the stored THEMEID when one exists.
     */
    int themeId = R.style.AppThemeDark;

    /**
     * Only whether the package exists matters. GET_ACTIVITIES adds detail that is never read.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        // Only NameNotFoundException maps to false; any other exception propagates.
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        settingsHelper = new TweaksNotifications(getContext());
        dialogBuilder = new SeekDialogBuilder(getContext());
        vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // equals is called on these results directly, so getProperty must return a non-null string
        // for both keys.
        String device = PropertyReader.getProperty(boardProp);
        String platform = PropertyReader.getProperty(platformProp);
        // msm8996 is true when either board or platform equals targetChipset, while msm899x looks
        // only at the board and accepts either of two strings. Example: a board equal to the first
        // msm899x string with a different platform gives msm8996 false and msm899x true.
        boolean msm8996 = (device.equals(targetChipset) || platform.equals(targetChipset));
        boolean msm899x = (device.equals("msm8998") || device.equals("msm8996"));
        SharedPreferences preferences = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Root and root-hide flags and the Android version come from the app's own
        // SharedPreferences; the version defaults to 23, which keeps every "> 23" branch off.
        boolean hasRootAccess = preferences.getBoolean("ROOTACCESS", false);
        boolean isRootHide = preferences.getBoolean("ROOTHIDE", false);
        int androidVersion = preferences.getInt("androidVersion", 23);
        // Uses the running SDK, not the stored androidVersion; only the dialer and contacts
        // switches depend on it.
        boolean isOreoOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Must run before squaredCallerKey is read below or in onPreferenceClick.
        if (androidVersion > 23) {
            squaredCallerKey = "tweaks.squared.caller";
        }
        super.onCreate(savedInstanceState);
        // Preferences exist only after inflation, so every findPreference below must come after
        // this call.
        addPreferencesFromResource(R.xml.net_prefs);
        // root_category is removed when root is present, so it is shown only without root.
        if (hasRootAccess) {
            getPreferenceScreen().removePreference(findPreference("root_category"));
        }
        // Each block keeps the same order: find the preference, attach this fragment as click
        // listener, seed the checked state, then remove it if the device does not qualify.
        currentPreference = findPreference("tweaks_auto_rec_income");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference switchPref = (SwitchPreference) findPreference("tweaks_auto_rec_income");
        // A stored 1 means on; an absent key reads as 0, so the switch starts off.
        switchPref.setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks_auto_rec_income",0)==1);
        // Removed from call_cat rather than from the screen root, because that category is the
        // parent being edited.
        if (androidVersion > 23) {
            PreferenceCategory callCategory = (PreferenceCategory) findPreference("call_cat");
            callCategory.removePreference(findPreference("tweaks_auto_rec_income"));
        }
        currentPreference = findPreference("tweaks_auto_rec_outgo");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_auto_rec_outgo");
        switchPref.setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks_auto_rec_outgo",0)==1);
        if (androidVersion > 23) {
            PreferenceCategory callCategory = (PreferenceCategory) findPreference("call_cat");
            callCategory.removePreference(findPreference("tweaks_auto_rec_outgo"));
            // With both recording switches gone, call_cat itself is dropped as well.
            getPreferenceScreen().removePreference(findPreference("call_cat"));
        }
        currentPreference = findPreference("tweaks_sms_to_mms");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_sms_to_mms");
        switchPref.setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks_sms_to_mms",0)==1);
        // currentPreference still points at tweaks_sms_to_mms here, so that is what gets removed.
        if (PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(currentPreference);
        }
        currentPreference = findPreference("tweaks_sms_wake");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_sms_wake");
        switchPref.setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks_sms_wake",0)==1);
        // Hidden above version 23 or on either board of the msm899x pair.
        if (androidVersion > 23 || msm899x) {
            getPreferenceScreen().removePreference(findPreference("tweaks_sms_wake"));
        }
        currentPreference = findPreference("multi_sim_sms");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("multi_sim_sms");
        // Unlike its neighbours this reads Settings.Global, and the click handler writes Global
        // too.
        switchPref.setChecked(Settings.Global.getInt(getContext().getContentResolver(), "multi_sim_sms",0)==1);
        // Shown only when isPackageInstalled finds the messaging package named here.
        if (!isPackageInstalled("com.google.android.apps.messaging", getContext().getPackageManager())) {
            getPreferenceScreen().removePreference(findPreference("multi_sim_sms"));
        }
        currentPreference = findPreference("tweaks_lte_mixedmode");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_lte_mixedmode");
        switchPref.setChecked(Settings.System.getInt(getContext().getContentResolver(),"tweaks_lte_mixedmode",0)==1);
        // && binds tighter than ||, so the switch is removed when neither chip flag is set or when
        // the board equals the compared string. Example: msm8996 true with a non-matching board
        // keeps it.
        if (!msm8996 && !msm899x || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("tweaks_lte_mixedmode"));
        }
        currentPreference = findPreference("tweaks_disable_phone");
        currentPreference.setOnPreferenceClickListener(this);
        final SwitchPreference switchPreference = (SwitchPreference) findPreference("tweaks_disable_phone");
        // Starts true and takes the package's enabled flag only when the lookup succeeds; it later
        // gates the squared-caller-phone and photo-mask switches.
        boolean incallui = true;
        ApplicationInfo ai = null;
        try {
            // A missing package leaves ai null.
            ai = getActivity().getPackageManager().
                    getApplicationInfo("com.android.incallui", 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            // With ai null, ai.enabled throws and the empty catch skips both assignments, leaving
            // the switch as inflated and incallui true.
            switchPreference.setChecked(ai.enabled);
            incallui = ai.enabled;
        } catch (Exception e) {
        }
        currentPreference = findPreference("tweaks_disable_contacts");
        currentPreference.setOnPreferenceClickListener(this);
        final SwitchPreference contactsSwitchPreference = (SwitchPreference) findPreference("tweaks_disable_contacts");
        boolean contactsui = true;
        // Like the dialer's, a missing contacts package leaves ai null and the switch at its default
        try {
            ai = getActivity().getPackageManager().
                    getApplicationInfo("com.htc.contacts", 0);
        } catch (PackageManager.NameNotFoundException e1) {
            // Reset so the dialer's ApplicationInfo from above is not read as the contacts one.
            ai = null;
            e1.printStackTrace();
        }

        try {
            contactsSwitchPreference.setChecked(ai.enabled);
            contactsui = ai.enabled;
        } catch (Exception e) {
        }
        // Both package switches are shown only on Oreo or later, judged by the running SDK.
        if (!isOreoOrAbove) {
            getPreferenceScreen().removePreference(findPreference("tweaks_disable_phone"));
            getPreferenceScreen().removePreference(findPreference("tweaks_disable_contacts"));
        }
        currentPreference = findPreference("tweaks_squared_caller");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference phoneSwitch = (SwitchPreference) findPreference("tweaks_squared_caller");
        // The switch mirrors the property: "1" checks it, any other non-null value unchecks it,
        // and null leaves the inflated default.
        String value = (PropertyReader.getProperty(squaredCallerKey));
        if (value != null) {
            if (value.equals("1")) {
                phoneSwitch.setChecked(true);
            } else {
                phoneSwitch.setChecked(false);
            }
        }
        // This property-backed switch stays only for version 23 and below;
        // tweaks_squared_caller_phone covers the versions above that.
        if (androidVersion > 23) {
            getPreferenceScreen().removePreference(findPreference("tweaks_squared_caller"));
        }
        currentPreference = findPreference("tweaks_squared_caller_phone");
        currentPreference.setOnPreferenceClickListener(this);
        phoneSwitch = (SwitchPreference) findPreference("tweaks_squared_caller_phone");
        // Reads Settings.System under the dotted name tweaks.squared.caller, used here as a
        // settings key, not as a property.
        phoneSwitch.setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks.squared.caller",0)==1);
        // Shown only above version 23 and when the dialer package was enabled or its lookup
        // failed.
        if (androidVersion < 24 || !incallui) {
            getPreferenceScreen().removePreference(findPreference("tweaks_squared_caller_phone"));
        }
        currentPreference = findPreference("tweaks_hide_photo_mask");
        currentPreference.setOnPreferenceClickListener(this);
        phoneSwitch = (SwitchPreference) findPreference("tweaks_hide_photo_mask");
        phoneSwitch.setChecked(Settings.System.getInt(getContext().getContentResolver(), "tweaks_hide_photo_mask",0)==1);
        if (!incallui) {
            getPreferenceScreen().removePreference(findPreference("tweaks_hide_photo_mask"));
        }
        currentPreference = findPreference("4g_for_lte");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference fourGForLtePref = (SwitchPreference) findPreference("4g_for_lte");
        // Greyed out without root; removed outright only when root is absent and root-hide is set.
        fourGForLtePref.setEnabled(hasRootAccess);
        // The checked state follows the SystemUI boolean read through TweaksNotifications.
        if (TweaksNotifications.getBooleanSetting("SystemUI", "show_4g_for_lte")) {
            fourGForLtePref.setChecked(true);
        } else {
            fourGForLtePref.setChecked(false);
        }
        if (!hasRootAccess && isRootHide) {
            getPreferenceScreen().removePreference(findPreference("4g_for_lte"));
        }
        currentPreference = findPreference("showVolteStatusBarIcon");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference volteStatusPref = (SwitchPreference) findPreference("showVolteStatusBarIcon");
        volteStatusPref.setEnabled(hasRootAccess);
        if (TweaksNotifications.getBooleanSetting("Android_Telephony", "showVolteStatusBarIcon")) {
            volteStatusPref.setChecked(true);
        } else {
            volteStatusPref.setChecked(false);
        }
        if (!hasRootAccess && isRootHide) {
            // currentPreference is still showVolteStatusBarIcon here.
            getPreferenceScreen().removePreference(currentPreference);
        }
        currentPreference = findPreference("fast_dormancy");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference dormancyPref = (SwitchPreference) findPreference("fast_dormancy");
        // Reduces to hasRootAccess || msm8996: enabled with root or on the target chipset.
        dormancyPref.setEnabled(hasRootAccess || (!hasRootAccess && msm8996));
        // Only "0" unchecks the switch; any other value checks it.
        if (PropertyReader.getProperty(fastDormancyProp).equals("0")) {
            dormancyPref.setChecked(false);
        } else {
            dormancyPref.setChecked(true);
        }
        // && binds first: removed when there is no root, root-hide is set and the chipset is not
        // targetChipset; when the board is outside the msm899x pair; or when it equals the
        // compared string. So off the msm899x boards it is removed whatever the root state.
        if (!hasRootAccess && isRootHide && !msm8996 || !msm899x || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("fast_dormancy"));
        }
        if (PropertyReader.getProperty(boardProp).equals("sdm845")) {
            // Any exception is swallowed, so a failure here only skips the removals after it in
            // this block.
            try {getPreferenceScreen().removePreference(findPreference("dis_category"));
                getPreferenceScreen().removePreference(findPreference("sms_cat"));
                getPreferenceScreen().removePreference(findPreference("network_options"));
            } catch(Exception ex) {}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SharedPreferences preferences = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The stored THEMEID takes precedence; the field value is used only when none is saved.
        themeId = preferences.getInt("THEMEID", themeId);
        // Only the dark theme id gets the dark primary color; any other id gets the light one.
        int color = (themeId == R.style.AppThemeDark)?getResources().getColor(R.color.primary_material_dark):getResources().getColor(R.color.primary_material_light);

        View view = super.onCreateView(inflater, container, savedInstanceState);

        try{
            // If setting the color throws, the background falls back to black.
            view.setBackgroundColor(color);
        } catch (Exception e) {
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    /**
     * The ifs are not chained with else, so every key test runs, but the keys are distinct and at
     * most one branch acts. isChecked already reflects the new state, since the switch toggles
     * before this listener runs. The method returns false for every key.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("tweaks_disable_phone")) {
            boolean callsState = ((SwitchPreference) preference).isChecked();
            String phoneToastStr;
            // Unchecked disables the package through pm via RootShell; checked enables it.
            if(!callsState) {
                RootShell.runCommand("pm disable com.android.incallui");
                phoneToastStr = "disabled";
            } else {
                RootShell.runCommand("pm enable com.android.incallui");

                phoneToastStr = "enabled";
            }
            settingsHelper.showShortToast("HTC Dialer " + phoneToastStr);
        }
        if (preference.getKey().equals("tweaks_disable_contacts")) {
            boolean csState = ((SwitchPreference) preference).isChecked();

            // The toast text starts as disabled and is replaced only on the enable path.
            String csToastStr= "disabled";
            if(!csState) {
                RootShell.runCommand("pm disable com.htc.contacts");
            } else {
                RootShell.runCommand("pm enable com.htc.contacts");
                csToastStr= "enabled";
            }
            settingsHelper.showShortToast("HTC Contacts " + csToastStr);
        }
        // The settings-backed keys share this pattern: write 1 or 0, vibrate, then toast the title
        // with the number. Any exception from the write shows installed_as_system instead.
        if (preference.getKey().equals("tweaks_auto_rec_income")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_auto_rec_income", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_squared_caller_phone")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                // Writes the dotted settings key that onCreate read to seed this switch.
                Settings.System.putInt(getContext().getContentResolver(), "tweaks.squared.caller", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_auto_rec_outgo")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_auto_rec_outgo", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("multi_sim_sms")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                // Global table, matching the read in onCreate.
                Settings.Global.putInt(getContext().getContentResolver(), "multi_sim_sms", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_sms_to_mms")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_sms_to_mms", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_sms_wake")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_sms_wake", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_lte_mixedmode")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_lte_mixedmode", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
                // Only this settings-backed toggle also posts the SystemUI notification.
                settingsHelper.showSystemUiNotification(getContext());
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_hide_photo_mask")) {
            boolean value = ((SwitchPreference) preference).isChecked();
            int switchValue = value?1:0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_hide_photo_mask", switchValue);
                vibrator.vibrate(vibrationDuration);
                settingsHelper.showShortToast(preference.getTitle() + " " + switchValue);
            } catch (Exception ex) {
                settingsHelper.showShortToast(getString(R.string.installed_as_system));
            }
        }
        // Property toggles ignore isChecked: the new value comes from reading the property again
        // and passing it through invertSwitchValue.
        if (preference.getKey().equals("tweaks_squared_caller")) {
            vibrator.vibrate(vibrationDuration);
            String value = (PropertyReader.getProperty(squaredCallerKey));
            value = TweaksNotifications.invertSwitchValue(value);
            try {
            // The property is set first; the toast and reboot notice follow only if that call does
            // not throw.
            RootShell.setProperty(squaredCallerKey, value);
            settingsHelper.showShortToast(squaredCallerKey + " = " + value);
            settingsHelper.showRebootNotification(getContext());
            } catch (Exception e) {
                settingsHelper.showShortToast(getString(R.string.running_jaldavia));
            }
        }
        if (preference.getKey().equals("4g_for_lte")) {
            vibrator.vibrate(vibrationDuration);
            // The current boolean becomes "true" or "false" and is inverted; setAccValues receives
            // both the old and the new string.
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("SystemUI", "show_4g_for_lte"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "show_4g_for_lte", value, newValue);
                settingsHelper.showShortToast(preference.getTitle() + " = " + newValue);
                settingsHelper.showRebootNotification(getContext());
            } catch (Exception e) {
                settingsHelper.showShortToast(getString(R.string.is_htc));
            }
        }
        if (preference.getKey().equals("showVolteStatusBarIcon")) {
            vibrator.vibrate(vibrationDuration);
            // Same flow as 4g_for_lte, using the Android_Telephony boolean.
            String value = Boolean.toString(TweaksNotifications.getBooleanSetting("Android_Telephony", "showVolteStatusBarIcon"));
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setAccValues("boolean", "showVolteStatusBarIcon", value, newValue);
                settingsHelper.showShortToast(preference.getTitle() + " = " + newValue);
                settingsHelper.showRebootNotification(getContext());
            } catch (Exception e) {
                settingsHelper.showShortToast(getString(R.string.is_htc));
            }
        }
        if (preference.getKey().equals("fast_dormancy")) {
            vibrator.vibrate(vibrationDuration);
            String value = (PropertyReader.getProperty(fastDormancyProp));
            // An absent property counts as "1", so the first click writes the inverse of "1".
            if (value == null) value = "1";//set default as 1
            String newValue = TweaksNotifications.invertSwitchValue(value);
            try {
                RootShell.setProperty(fastDormancyProp, newValue);
                settingsHelper.showShortToast(fastDormancyProp + " = " + newValue);
                settingsHelper.showRebootNotification(getContext());
            } catch (Exception e) {
                settingsHelper.showShortToast(getString(R.string.is_htc));
            }
        }
        // Returning false leaves further click handling to the framework.
        return false;
    }
}
