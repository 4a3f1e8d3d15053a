/*
 * Builds a preference screen of switches and one install-location list, sets their state from
 * system properties, file presence and Settings.System values, and applies changes when entries
 * are clicked or changed. onCreate must run first: it creates the vibrator and notifications and
 * may redirect the path fields that the click handlers use later. Entries that need root are
 * greyed out or removed using flags cached in the TweaksSettings shared preferences. Simple
 * switches write 0 or 1 to a Settings.System key named like the preference, while the boot sound
 * and lockscreen switches rename files on a writable-remounted partition through a root shell.
 */
package com.jaldavia.tweaks.settings;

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

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.FileUtils;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

public class MiscPrefsFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private final String productModel = PropertyReader.getProperty("ro.product.model");
    private final String opaEligibleProp = PropertyReader.getProperty("ro.opa.eligible_device");
    /**
     * System property flipped by the adb switch; onCreate replaces it with a different key when
     * the cached Android version is above 23.
     */
    String usbConfigKey = "examplerom.sys.usb.config";
    String easterEggComponent = "com.android.systemui/.egg.MLandActivity";
    /**
     * The boot sound swap uses three paths: the live file, a backup that exists only while the
     * sound is disabled, and an empty file that takes the live name while the sound is off.
     */
    String bootSoundPath = "/system/customize/resource/HTC_Sense5_Boot.mp3";
    String bootSoundBackupPath = "/system/customize/resource/backup.mp3";
    String bootSoundEmptyPath = "/system/customize/resource/HTC_Sense5_Boot_Empty.mp3";
    /**
     * The lockscreen apk sits at this path while its switch is off and is renamed to the .bak path
     * when the switch is turned on.
     */
    String lockscreenApkPath = "/system/priv-app/HtcLockScreen/HtcLockScreen.apk";
    String lockscreenBackupPath = "/system/priv-app/HtcLockScreen/HtcLockScreen.bak";
    String boardProp = "ro.product.board";
    String platformProp = "ro.board.platform";
    String boardMsm8996 = "msm8996";
    String boardMsm8998 = "msm8998";
    /**
     * Read once, when the fragment instance is constructed, and reused for every vibration in this
     * fragment.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Default theme; onCreateView overwrites it with the stored THEMEID when that key exists.
     */
    int themeId = R.style.AppThemeDark;
    ListPreference installLocationPref;
    Preference currentPreference;
    Vibrator vibrator;
    TweaksNotifications notifications;
    SeekDialogBuilder dialogBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // All cached flags read below come from this private store. When keys are missing they
        // default to version M (23), not premium, no root and no root hiding, so a fresh store
        // behaves like an unrooted Android 6 device.
        SharedPreferences sharedPref = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The preferences must be inflated here, before any findPreference call below, or those
        // lookups have nothing to find.
        addPreferencesFromResource(R.xml.misc_prefs);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        notifications = new TweaksNotifications(getContext());
        dialogBuilder = new SeekDialogBuilder(getContext());
        String boardName = PropertyReader.getProperty(boardProp);
        String platformName = PropertyReader.getProperty(platformProp);
        boolean isMsm8996 = boardName.equals(boardMsm8996) || platformName.equals(boardMsm8996) ? true : false;
        int androidVersion = sharedPref.getInt("androidVersion", Build.VERSION_CODES.M);
        boolean isUserPremium = sharedPref.getBoolean("PREMIUM", false);
        boolean hasRootAccess = sharedPref.getBoolean("ROOTACCESS", false);
        String romVersion = PropertyReader.getProperty("ro.product.version");
        boolean isRootHide = sharedPref.getBoolean("ROOTHIDE", false);
        // When the version property contains this marker, all five file paths are redirected to
        // the module copy, so the later existence checks and mv commands act on those files
        // instead.
        if (romVersion.contains("Magisk")) {
            bootSoundPath = "/data/adb/modules/ExampleRom_U12_Mods/system/customize/resource/hTC_bootup_U_QCT_2880.zip";
            bootSoundBackupPath = "/data/adb/modules/ExampleRom_U12_Mods/system/customize/resource/boot_back.zip";
            bootSoundEmptyPath = "/data/adb/modules/ExampleRom_U12_Mods/system/customize/resource/boot_empty.zip";
            lockscreenApkPath = "/data/adb/modules/ExampleRom_U12_Mods/system/priv-app/HtcLockScreen/HtcLockScreen.apk";
            lockscreenBackupPath = "/data/adb/modules/ExampleRom_U12_Mods/system/priv-app/HtcLockScreen/HtcLockScreen.bak";
        }

        // Uses the running SDK level, unlike androidVersion, which is the cached value from shared
        // preferences.
        boolean isOreo = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        // check android version for usb config keys
        if (androidVersion > 23) {
            // For example, with the default stored version of 23 the key stays as it is; a stored
            // 24 or higher switches it.
            usbConfigKey = "tweaks.sys.usb.config";
        }
        if (hasRootAccess) {
            // So root_category stays visible only while ROOTACCESS is false.
            getPreferenceScreen().removePreference(findPreference("root_category"));
        }
        currentPreference = findPreference("tweaks_adbmtp");
        currentPreference.setOnPreferenceClickListener(this);
        SwitchPreference switchPref = (SwitchPreference) findPreference("tweaks_adbmtp");
        String adbMtpEnabled = PropertyReader.getProperty(usbConfigKey);
        // A null property leaves the switch's persisted state as it is. Only the exact value
        // "mtp,adb" shows as checked, so "mtp" or "adb,mtp" shows unchecked.
        if (adbMtpEnabled != null) {
            if (adbMtpEnabled.equals("mtp,adb")) {
                switchPref.setChecked(true);
            } else {
                switchPref.setChecked(false);
            }
        }
        // The switch is enabled with root, on any cached version below 24, or on an sdm845 board.
        // For example, an unrooted device with cached version 26 on another board gets a
        // greyed-out switch.
        if (hasRootAccess || (!hasRootAccess && androidVersion < 24) || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            switchPref.setEnabled(true);
        } else {
            switchPref.setEnabled(false);
        }
        // Removal happens only for an unrooted device with root hiding on and a cached version of
        // at least 24; otherwise the switch stays, possibly disabled.
        if (!hasRootAccess && isRootHide && androidVersion >= 24) {
            getPreferenceScreen().removePreference(findPreference("tweaks_adbmtp"));
        }
        currentPreference = findPreference("toggle_bootsound");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("toggle_bootsound");

        // Checked means the boot sound plays, because the backup file exists only after the click
        // handler has disabled the sound.
        if (FileUtils.exists(bootSoundBackupPath, false)) {
            switchPref.setChecked(false);
        } else {
            switchPref.setChecked(true);
        }
        switchPref.setEnabled(hasRootAccess);
        // Removed on sdm845 boards, or when there is no root and root hiding is on; otherwise it
        // stays, disabled without root.
        if ((!hasRootAccess && isRootHide) || PropertyReader.getProperty(boardProp).equals("sdm845")) {
            getPreferenceScreen().removePreference(findPreference("toggle_bootsound"));
        }
        currentPreference = findPreference("tweaks_install_location");
        currentPreference.setOnPreferenceChangeListener(this);
        installLocationPref = (ListPreference) findPreference("tweaks_install_location");
        // The list is usable only with root, because its change handler runs pm through the root
        // shell.
        installLocationPref.setEnabled(hasRootAccess);
        currentPreference = findPreference("toggle_lockscreen");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("toggle_lockscreen");
        switchPref.setEnabled(hasRootAccess);
        // Checked means the replacement lockscreen is active, which is when the apk is no longer
        // at lockscreenApkPath.
        if (FileUtils.exists(lockscreenApkPath, true)) {
            switchPref.setChecked(false);
        } else {
            switchPref.setChecked(true);
        }
        switchPref.setEnabled(hasRootAccess);
        if (!hasRootAccess && isRootHide) {
            getPreferenceScreen().removePreference(findPreference("toggle_lockscreen"));
        }
        currentPreference = findPreference("tweaks_lock_power");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_lock_power");
        // Each Settings.System switch reads its key with a default, here 0, so a key that was
        // never written shows unchecked. Only the value 1 counts as checked; a stored 2 would show
        // unchecked.
        int isPowerLockOn = Settings.System.getInt(getContext().getContentResolver(),
                "tweaks_lock_power", 0);
        switchPref.setChecked(isPowerLockOn == 1);

        currentPreference = findPreference("tweaks_qs_lock");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_qs_lock");
        int isQsLockOn = Settings.System.getInt(getContext().getContentResolver(), "tweaks_qs_lock", 0);
        switchPref.setChecked(isQsLockOn == 1);

        currentPreference = findPreference("tweaks_album_art");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_album_art");
        // Unlike the others, this key defaults to 1, so album art shows as checked until it is
        // explicitly written as 0.
        int isAlbumArtOn = Settings.System.getInt(getContext().getContentResolver(), "tweaks_album_art", 1);
        switchPref.setChecked(isAlbumArtOn == 1);
        // The entry is removed below Oreo, judged by the real SDK level rather than the cached
        // version.
        if (!isOreo) {
            getPreferenceScreen().removePreference(findPreference("tweaks_album_art"));
        }
        currentPreference = findPreference("tweaks_always_allow_fp");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_always_allow_fp");
        int isFpEnabled = Settings.System.getInt(getContext().getContentResolver(), "tweaks_always_allow_fp", 0);
        switchPref.setChecked(isFpEnabled == 1);
        // The entry is removed when the cached version is below 24, for example the default 23.
        if (androidVersion < 24)
            getPreferenceScreen().removePreference(findPreference("tweaks_always_allow_fp"));

        currentPreference = findPreference("tweaks_force_jpeg_100");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_force_jpeg_100");
        int jpegForced = Settings.System.getInt(getContext().getContentResolver(), "tweaks_force_jpeg_100", 0);
        switchPref.setChecked(jpegForced == 1);
        currentPreference = findPreference("tweaks_force_htc_gallery");
        currentPreference.setOnPreferenceClickListener(this);
        switchPref = (SwitchPreference) findPreference("tweaks_force_htc_gallery");
        int forceHtcGallery = Settings.System.getInt(getContext().getContentResolver(), "tweaks_force_htc_gallery", 0);
        switchPref.setChecked(forceHtcGallery == 1);
        // The gallery entry is kept only for a cached version of M (23) or lower; a stored 24
        // removes it.
        if (androidVersion > Build.VERSION_CODES.M)
            getPreferenceScreen().removePreference(findPreference("tweaks_force_htc_gallery"));

        // On sdm845 these entries are dropped. The adb switch may already be removed above, and the
        // try keeps any other failure from ending onCreate.
        if (PropertyReader.getProperty(boardProp).equals("sdm845") ) {
            try {
                getPreferenceScreen().removePreference(findPreference("boot_category"));
                getPreferenceScreen().removePreference(findPreference("misc_category"));
                if (findPreference("tweaks_adbmtp") != null)
                    getPreferenceScreen().removePreference(findPreference("tweaks_adbmtp"));
                getPreferenceScreen().removePreference(findPreference("tweaks_install_location"));
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Picks the list background from the stored theme id: the dark primary color for the dark
     * theme, and the light primary color for any other id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // retrieve theme from the preferences
        SharedPreferences sharedPref = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Falls back to the current field value, which is the dark theme unless something changed
        // it earlier.
        themeId = sharedPref.getInt("THEMEID", themeId);
        int color = (themeId == R.style.AppThemeDark) ? getResources().getColor(R.color.primary_material_dark) : getResources().getColor(R.color.primary_material_light);
        // The view must come from the superclass before it can be coloured.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
        	view.setBackgroundColor(color);
        } catch (Exception e) {
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    /**
     * Only the install location list is handled. Every other preference change is accepted
     * unchanged, and returning true lets the list persist newValue.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int settingValue = 0;
        if (preference == installLocationPref) {
            vibrator.vibrate(vibrationDuration);
            ListPreference installPref = (ListPreference) preference;
            CharSequence[] entryValues = installPref.getEntryValues();
            // Finds the index of newValue among the entry values; if none matches, settingValue
            // stays 0 and the first entry value is used.
            for (int i = 0; i < entryValues.length; i++) {
                if (entryValues[i].equals(newValue)) {
                    settingValue = i;
                    break;
                }
            }
            // The entry value is parsed back into an int, so an entry value of "2" becomes 2. That
            // number is stored in Settings.System and passed to pm set-install-location as root. A
            // non-numeric entry value throws NumberFormatException here.
            int installLocation = Integer.parseInt(entryValues[settingValue] + "");
            Settings.System.putInt(getContext().getContentResolver(), "tweaks_install_location", installLocation);
            RootShell.runCommand("pm set-install-location '" + installLocation + "'");
            return true;
        }
        return true;
    }

    /**
     * Dispatches on the preference key. A switch has already flipped its checked state when this
     * listener runs, so isChecked gives the new value. Returning false lets the normal click
     * handling continue.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SwitchPreference switchPref;
        if (preference.getKey().equals("tweaks_adbmtp")) {
            vibrator.vibrate(vibrationDuration);
            String adbMtpEnabled = PropertyReader.getProperty(usbConfigKey);
            // Unlike the other switches, this one ignores isChecked and derives the new value by
            // inverting the current property. It writes that value back as root and then posts a
            // reboot notification.
            adbMtpEnabled = TweaksNotifications.invertSwitchValue(adbMtpEnabled);
            RootShell.setProperty(usbConfigKey, adbMtpEnabled);
            notifications.showShortToast(usbConfigKey + " = " + adbMtpEnabled);
            notifications.showRebootNotification(getContext());
        }
        if (preference.getKey().equals("tweaks_lock_power")) {
            vibrator.vibrate(vibrationDuration);
            switchPref = (SwitchPreference) preference;
            // Turns the new checked state into 1 or 0. If the Settings.System write throws, a
            // toast with the installed_as_system string is shown instead of the value.
            int statusOfPowerLock = switchPref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_lock_power", statusOfPowerLock);
                notifications.showShortToast(preference.getTitle() + " " + statusOfPowerLock);
            } catch (Exception e) {
                notifications.showShortToast(getString(R.string.installed_as_system));
            }
        }
        // toggle qs
        if (preference.getKey().equals("tweaks_qs_lock")) {
            switchPref = (SwitchPreference) preference;
            // From here on, each Settings.System branch vibrates only after its write succeeds,
            // whereas the power-lock branch above vibrates before writing.
            int statusOfQsLock = switchPref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_qs_lock", statusOfQsLock);
                vibrator.vibrate(vibrationDuration);
                notifications.showShortToast(preference.getTitle() + " " + statusOfQsLock);
            } catch (Exception e) {
                notifications.showShortToast(getString(R.string.installed_as_system));
            }
        }
		// album art toggle
        if (preference.getKey().equals("tweaks_album_art")) {
            switchPref = (SwitchPreference) preference;
            int statusOfAlbumArt = switchPref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_album_art", statusOfAlbumArt);
                vibrator.vibrate(vibrationDuration);
                notifications.showShortToast(preference.getTitle() + " " + statusOfAlbumArt);
            } catch (Exception e) {
                notifications.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_always_allow_fp")) {
            switchPref = (SwitchPreference) preference;
            int isFpEnabled = switchPref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_always_allow_fp", isFpEnabled);
                vibrator.vibrate(vibrationDuration);
                notifications.showShortToast(preference.getTitle() + " " + isFpEnabled);
            } catch (Exception e) {
                notifications.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_force_jpeg_100")) {
            switchPref = (SwitchPreference) preference;
            int forceJpeg = switchPref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_force_jpeg_100", forceJpeg);
                vibrator.vibrate(vibrationDuration);
                notifications.showShortToast(preference.getTitle() + " " + forceJpeg);
            } catch (Exception e) {
                notifications.showShortToast(getString(R.string.installed_as_system));
            }
        }
        if (preference.getKey().equals("tweaks_force_htc_gallery")) {
            switchPref = (SwitchPreference) preference;
            int forceHtcGallery = switchPref.isChecked() ? 1 : 0;
            try {
                Settings.System.putInt(getContext().getContentResolver(), "tweaks_force_htc_gallery", forceHtcGallery);
                vibrator.vibrate(vibrationDuration);
                notifications.showShortToast(preference.getTitle() + " " + forceHtcGallery);
            } catch (Exception e) {
                notifications.showShortToast(getString(R.string.installed_as_system));
            }
        }
        // The direction comes from the backup file, not from the switch state. If the backup
        // exists, the sound is currently off, so the empty file is moved out of the live path and
        // the backup is moved back in. Otherwise the live file becomes the backup and the empty
        // file takes its place. In each case the first mv vacates the live path that the second mv
        // fills.
        if (preference.getKey().equals("toggle_bootsound")) {
            vibrator.vibrate(vibrationDuration);
            // The partition is remounted writable before the renames and read-only again after
            // them.
            RootShell.remountSystem(true);
            if (FileUtils.exists(bootSoundBackupPath, false)) {
                RootShell.runCommand("busybox mv " + bootSoundPath + " " + bootSoundEmptyPath);
                RootShell.runCommand("busybox mv " + bootSoundBackupPath + " " + bootSoundPath);
                notifications.showShortToast("Boot Audio Enabled");

            } else {
                RootShell.runCommand("busybox mv " + bootSoundPath + " " + bootSoundBackupPath);
                RootShell.runCommand("busybox mv " + bootSoundEmptyPath + " " + bootSoundPath);
                notifications.showShortToast("Boot Audio Disabled");

            }
            RootShell.remountSystem(false);
        }
        if (preference.getKey().equals("toggle_lockscreen")) {
            vibrator.vibrate(vibrationDuration);
            RootShell.remountSystem(true);
            // If the apk is still present it is renamed to the backup; otherwise the backup is
            // restored. A reboot notification follows because the switch needs a restart to apply.
            if (FileUtils.exists(lockscreenApkPath, true)) {
                RootShell.runCommand("busybox mv " + lockscreenApkPath + " " + lockscreenBackupPath);
                notifications.showShortToast("AOSP Lockscreen Enabled");

            } else {
                RootShell.runCommand("busybox mv " + lockscreenBackupPath + " " + lockscreenApkPath);
                notifications.showShortToast("HTC Lockscreen Enable");

            }
            RootShell.remountSystem(false);
            notifications.showRebootNotification(getContext());
        }
        return false;
    }
}
