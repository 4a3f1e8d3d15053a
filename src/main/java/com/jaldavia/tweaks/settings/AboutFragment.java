/*
 * Builds the about screen from R.xml.about_prefs. In onCreate it sets each entry's title, summary,
 * enabled state or presence from several sources: flags in the TweaksSettings shared preferences,
 * system properties read through PropertyReader, the busybox version, and which of two package
 * names are installed. onCreateView then paints the list background to match the stored theme. The
 * fragment registers itself as the click listener, and onPreferenceClick dispatches on the
 * preference key. Depending on the key it opens a browser, launches another activity, runs the ROM
 * build check, or copies the app's APK into the system partition through RootShell. The click
 * handlers rely on settingsHelper and vibrator, which onCreate creates, so clicks are only handled
 * correctly after onCreate has run.
 */
package com.jaldavia.tweaks.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.Services.UpdateCheck;
import com.jaldavia.tweaks.TweaksMain;
import com.jaldavia.tweaks.Utilities.InAppBilling.BillingActivity;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

public class AboutFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * Posts the toasts and notifications used by the click handlers and by checkRomVersion; it is
     * created in onCreate.
     */
    TweaksNotifications settingsHelper;
    SeekDialogBuilder dialogBuilder;
    /**
     * Reused cursor in onCreate: each block points it at one preference before wiring it, so a
     * block that skips the reassignment would change the previous preference instead.
     */
    Preference currentPreference;
    Vibrator vibrator;

    /**
     * Browser targets that onPreferenceClick opens with ACTION_VIEW for the developer_web,
     * xda_link, thank_developer, twitter_developer and fb_developer keys.
     */
    String websiteUrl = "http://www.rom-developer.example";
    String xdaM9Url = "http://forum.rom-developer.example/one-m9";
    String xdaM8Url = "http://forum.rom-developer.example/one-m8";
    String xdaM10Url = "http://forum.rom-developer.example/htc-10";
    String xdaU12Url = "https://forum.rom-developer.example/u12-plus";
    String twitterUrl = "https://twitter.example/RomDeveloper";
    String facebookUrl = "https://facebook.example/pages/RomDeveloper";
    String playSearchUrl = "https://play.google.com/store/search?q=Example%20Tweaks";
    String premiumPlayUrl = "https://play.google.com/store/apps/details?id=com.jaldavia.premium";
    String premium2PlayUrl = "https://play.google.com/store/apps/details?id=com.jaldavia.premium2";
    /**
     * Package names probed by isPackageInstalled; which of them are present picks the buy_premium
     * title and summary.
     */
    String premiumPackage = "com.jaldavia.premium";
    String premium2Package = "com.jaldavia.premium2";
    String donateUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
    /**
     * System property names read through PropertyReader; the board values below are compared with
     * their exact results to choose the device-specific forum title and link.
     */
    String boardProp = "ro.product.board";
    String platformProp = "ro.board.platform";
    String msm8994Board = "msm8994";
    String msm8974Board = "msm8974";
    String msm8996Board = "msm8996";
    String sdm845Board = "sdm845";
    String versionProp = "ro.product.version";
    String magiskVersionProp = "magisk.version";
    String magiskRootProp = "magisk.root";
    /**
     * Flattened component in package/.Class form; the root_status click turns it into a
     * ComponentName to launch that manager screen.
     */
    String magiskActivity = "com.topjohnwu.magisk/.MainActivity";
    /**
     * Read once when the fragment object is constructed, so a changed vibration setting only
     * reaches a new fragment instance.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Default theme id; onCreateView replaces it with the stored THEMEID when one exists.
     */
    int themeStyle = R.style.AppThemeDark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call below; without the inflated XML every lookup
        // would return null.
        addPreferencesFromResource(R.xml.about_prefs);
        // Same TweaksSettings file that checkRomVersion and onCreateView read; each flag below
        // defaults to false when absent.
        SharedPreferences settings = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        settingsHelper = new TweaksNotifications(getContext());
        dialogBuilder = new SeekDialogBuilder(getContext());
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        //Root and premium state from shared prefs
        boolean rootChecked = settings.getBoolean("ROOTACCESS", false);
        boolean rootGranted = settings.getBoolean("ROOTGRANTED", false);

        boolean googlePremium = settings.getBoolean("tweaksPremium2", false);
        boolean googlePremium5 = settings.getBoolean("tweaksPremium5", false);
        boolean googlePremium10 = settings.getBoolean("tweaksPremium10", false);
        // True when any of the three purchase flags is set; it only affects the buy_premium
        // fallback text.
        boolean subKey = (googlePremium || googlePremium5 || googlePremium10);

        // Premium access for the sysapp option: the PREMIUM flag or any purchase flag.
        boolean premPack = settings.getBoolean("PREMIUM", false) || (googlePremium || googlePremium5 || googlePremium10);
        Boolean amISysApp = settings.getBoolean("isSystemApp", false);

        //Detect Magisk
        String magiskVersion = PropertyReader.getProperty(magiskVersionProp);
        Boolean magiskInstalled = false;
        // A missing or empty magisk.version property counts as the manager not being installed.
        if (magiskVersion != null && !magiskVersion.isEmpty()) {
            magiskInstalled = true;
        }

        PackageManager pm = getContext().getPackageManager();

        //Board and platform
        String boardID = PropertyReader.getProperty(boardProp);
        String platformID = PropertyReader.getProperty(platformProp);
        boolean hasMSM8996 = false;
        // Only the msm8996 check also accepts the platform property; the other boards must match
        // the board property exactly.
        if (boardID.equals(msm8996Board) || platformID.equals(msm8996Board)) {
            hasMSM8996 = true;
        }
        boolean hasKrait = false;
        if (boardID.equals(msm8974Board)) {
            hasKrait = true;
        }
        boolean hasMSM8994 = false;
        if (boardID.equals(msm8994Board)) {
            hasMSM8994 = true;
        }
        boolean hasSDM845 = false;
        if (boardID.equals(sdm845Board)) {
            hasSDM845 = true;
        }

        //Set up and enable click listeners
        currentPreference = findPreference("rom_Version");
        currentPreference.setOnPreferenceClickListener(this);
        Preference versionPref = findPreference("rom_Version");
        // If reading the version property throws, the summary falls back to Unavailable instead of
        // failing the screen.
        try {
            versionPref.setSummary(PropertyReader.getProperty("ro.product.version"));
        } catch (Exception e) {
            versionPref.setSummary("Unavailable");
        }
        String projectLine = PropertyReader.getProperty("ro.aa.project");
        // Case-insensitive match on the project property: any value containing note or hima hides
        // the version entry together with its update-check click.
        if (projectLine.toLowerCase().contains("note") || projectLine.toLowerCase().contains("hima")) {
            getPreferenceScreen().removePreference(findPreference("rom_Version"));
        }

        currentPreference = findPreference("root_status");
        // The root_status entry is clickable only when the manager's version property is present,
        // because the click opens that app.
        if (magiskInstalled) {
            currentPreference.setOnPreferenceClickListener(this);
        }
        // The checks below run in order and later matches overwrite earlier ones. For example,
        // with the manager detected, rootChecked true and rootGranted false, the mounted text set
        // by the second-to-last check is replaced by the root-denied text of the last.
        String rootSummary = "";
        if (!magiskInstalled && rootChecked) {
            rootSummary = getString(R.string.rooted);
        }
        if (!magiskInstalled && rootChecked && rootGranted) {
            rootSummary = getString(R.string.rooted);
        }
        if (!magiskInstalled && rootChecked && !rootGranted) {
            rootSummary = getString(R.string.root_denied);
        }
        if (!magiskInstalled && !rootChecked) {
            rootSummary = getString(R.string.not_rooted) + "\n" + getString(R.string.limited_funct);
        }
        if (magiskInstalled && !rootChecked) {
            rootSummary = getString(R.string.magisc_v) + magiskVersion + " " + getString(R.string.unmounted) + getString(R.string.launchmanager);
        }
        if (magiskInstalled && rootChecked) {
            rootSummary = getString(R.string.magisc_v) + magiskVersion + " " + getString(R.string.mounted) + getString(R.string.launchmanager);
        }
        if (magiskInstalled && rootChecked && !rootGranted) {
            rootSummary = getString(R.string.magisc_v) + magiskVersion + " " + getString(R.string.mounted) + getString(R.string.but_root_denied);
        }

        Spannable valueSpan = new SpannableString(rootSummary);
        // Green only when root was both checked and granted; every other state, including a
        // detected manager without a grant, is shown in red.
        if (rootChecked && rootGranted) {
            valueSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, valueSpan.length(), 0);
        } else {
            valueSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, valueSpan.length(), 0);
        }
        currentPreference.setSummary(valueSpan);

        String installedVersion = RootShell.getBusyboxVersion();
        // busybox ran but printed no line with a version
        if (installedVersion == null) {
            installedVersion = "Not Installed";
        }
        currentPreference = findPreference("busybox_installed");
        Spannable boxSpan = new SpannableString(installedVersion);
        // Any version text other than the fallback is shown in green.
        if (installedVersion.equals("Not Installed")) {
            boxSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, boxSpan.length(), 0);
        } else {
            boxSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, boxSpan.length(), 0);
        }
        currentPreference.setSummary(boxSpan);

        currentPreference = findPreference("sysapp");
        currentPreference.setOnPreferenceClickListener(this);
        // Copying into the system partition needs both root and premium. The summaries below name
        // whichever one is missing; when both are missing, the XML summary stays.
        currentPreference.setEnabled(premPack && rootChecked);
        if (!rootChecked && premPack) {
            currentPreference.setSummary(R.string.root_required);
        }
        if (rootChecked && !premPack) {
            currentPreference.setSummary(R.string.premium_only);
        }
        // When already running as a system app, the option is removed entirely.
        if (amISysApp) {
            getPreferenceScreen().removePreference(findPreference("sysapp"));
        }

        currentPreference = findPreference("buy_premium");
        currentPreference.setOnPreferenceClickListener(this);
        Preference thanksPref = findPreference("buy_premium");
        // Priority order: both packages, then premiumPackage alone, then premium2Package alone,
        // then any purchase flag, else the ad-supported text.
        boolean bothInstalled = isPackageInstalled(premiumPackage, pm) && isPackageInstalled(premium2Package, pm);
        boolean googleInstalled = isPackageInstalled(premiumPackage, pm);
        boolean donateInstalled = isPackageInstalled(premium2Package, pm);
        if (bothInstalled) {
            thanksPref.setTitle(R.string.super_title);
            thanksPref.setSummary(R.string.donation_and_premium);
        } else if (googleInstalled) {
            thanksPref.setTitle(R.string.premium_title);
            thanksPref.setSummary(R.string.premium_detected);
        } else if (donateInstalled) {
            thanksPref.setTitle(R.string.donate_title);
            thanksPref.setSummary(R.string.donation_key);
        } else if (subKey) {
            thanksPref.setTitle(R.string.donate_title_new);
            thanksPref.setSummary(R.string.donation_key_new);
        } else {
            thanksPref.setTitle(R.string.ad_supported);
            thanksPref.setSummary(R.string.remove_and_show);
        }

        currentPreference = findPreference("developer_web");
        currentPreference.setOnPreferenceClickListener(this);

        currentPreference = findPreference("thank_developer");
        currentPreference.setOnPreferenceClickListener(this);
        try {
            String romVersion = PropertyReader.getProperty("ro.product.version");
            // The entry is kept only when the version property contains the marker string or is
            // null; a read that throws removes it as well.
            if (romVersion != null && !romVersion.contains("RomDeveloper")) {
                getPreferenceScreen().removePreference(findPreference("thank_developer"));
            }
        } catch (Exception ex) {
            getPreferenceScreen().removePreference(findPreference("thank_developer"));
        }

        currentPreference = findPreference("xda_link");
        currentPreference.setOnPreferenceClickListener(this);
        Preference xdaPref = findPreference("xda_link");
        // Later matches overwrite earlier titles, so the order matters: board msm8994 with
        // platform msm8996 ends with the ten_thread_xda title. With no match the XML title stays.
        if (hasMSM8994) {
            xdaPref.setTitle(R.string.m9_thread_xda);
        }
        if (hasKrait) {
            xdaPref.setTitle(R.string.m8_thread_xda);
        }
        if (hasMSM8996) {
            xdaPref.setTitle(R.string.ten_thread_xda);
        }
        if (hasSDM845) {
            xdaPref.setTitle(R.string.twelve_thread_xda);
        }

        currentPreference = findPreference("twitter_developer");
        currentPreference.setOnPreferenceClickListener(this);
        currentPreference = findPreference("fb_developer");
        currentPreference.setOnPreferenceClickListener(this);
    }

    /**
     * Returns true when the PackageManager finds the package. NameNotFoundException means the
     * package is absent; any other exception propagates to the caller.
     */
    private boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Runs on the rom_Version click. Starts the UpdateCheck service, builds a number from the
     * installed version string, and compares it with the stored Latest_ROM_INT. It then posts an
     * update notification or shows a toast.
     */
    public void checkRomVersion() {
        // The service runs after this call returns, so the comparison below reads whatever
        // Latest_ROM_INT is already stored.
        getContext().startService(new Intent(getContext(), UpdateCheck.class));
        SharedPreferences settings = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);

        //Check Build and compare
        String buildVersion = PropertyReader.getProperty(versionProp);
        int intBuild = 0;
        // Unless the svnCheck branch applies, only a leading prefix of the digits is compared: 3
        // digits by default, and 7 when the version string passes the check on the next line.
        int comparedDigits = 3;
        if (buildVersion.contains("Magisk")) {
            comparedDigits = 7;
        }
        // With svnCheck set, all digits are used. For example, "2.5.1-beta" gives 251. More than
        // ten digits overflow int, and like too few digits leave the version uncompared.
        try {
            if (!buildVersion.contains("Magisk") && settings.getBoolean("svnCheck", false)) {
                buildVersion = buildVersion.replaceAll("[\\D]", "");
                buildVersion = buildVersion.replaceAll("\\.", "");
                buildVersion = buildVersion.replaceAll("-", "");
                intBuild = Integer.parseInt(buildVersion);
            } else {
                buildVersion = buildVersion.replaceAll("[\\D]", "");
                // Example: 7.1.2-RC strips to 712, and a 3-digit prefix gives 712. Fewer digits
                // than the prefix throw IndexOutOfBoundsException, handled below.
                intBuild = Integer.parseInt(buildVersion.substring(0, comparedDigits));
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // Too few digits in the ROM version to compare with the latest one
            Log.d("ExampleDev", "No comparable ROM version: " + buildVersion);
            return;
        }

        boolean needsUpdate = false;
        // A stored value of 0, the default when nothing is saved, never triggers an update.
        // Example: 712 against a stored 720 posts the notification; a stored 712 or lower shows
        // the toast.
        if (intBuild < settings.getInt("Latest_ROM_INT", 0)) {
            needsUpdate = true;
        }
        if (needsUpdate) {
            //Show notification
            settingsHelper.showRomUpdateNotification(getContext());
        } else {
            // Rereads the raw version so the toast shows both the readable string and the number
            // that was compared.
            settingsHelper.showLongToast("You are running " + PropertyReader.getProperty(versionProp) + " (" + intBuild + ") , this is the latest build.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences settings = getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Any stored id other than AppThemeDark, including unknown ones, gets the light background
        // color.
        themeStyle = settings.getInt("THEMEID", themeStyle);
        int themeColor;
        if (themeStyle == R.style.AppThemeDark) {
            themeColor = getResources().getColor(R.color.primary_material_dark);
        } else {
            themeColor = getResources().getColor(R.color.primary_material_light);
        }

        // The background is applied after the superclass builds the list view; if setting it
        // throws, black is used instead.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        try {
            view.setBackgroundColor(themeColor);
        } catch (Exception ex) {
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        // Each key is tested by its own if rather than else-if, and the method returns true for
        // every preference, so every click counts as handled.
        if (pref.getKey().equals("developer_web")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
            startActivity(browserIntent);
            vibrator.vibrate(vibrationDuration);
        }
        if (pref.getKey().equals("rom_Version")) {
            checkRomVersion();
        }
        if (pref.getKey().equals("root_status")) {
            vibrator.vibrate(vibrationDuration);
            try {
                // Any failure to resolve or start the component, such as the manager app not being
                // installed, ends in the toast instead of a crash.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setComponent(ComponentName.unflattenFromString(magiskActivity));
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(i);
            } catch (Exception ex) {
                settingsHelper.showShortToast("Sorry..that didn't work..is Magisk Manager Installed?");
            }
        }
        if (pref.getKey().equals("xda_link")) {
            String boardID = PropertyReader.getProperty(boardProp);
            String platformID = PropertyReader.getProperty(platformProp);
            // Because && binds tighter than ||, the last two checks also fire on the platform
            // property alone. The checks are independent, so a board and platform that match
            // different entries open two pages.
            if (boardID != null && boardID.equals(msm8994Board)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(xdaM9Url));
                startActivity(browserIntent);
                vibrator.vibrate(vibrationDuration);
            }
            if (boardID != null && boardID.equals(msm8974Board)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(xdaM8Url));
                startActivity(browserIntent);
                vibrator.vibrate(vibrationDuration);
            }
            if (boardID != null && boardID.equals(msm8996Board) || platformID.equals(msm8996Board)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(xdaM10Url));
                startActivity(browserIntent);
                vibrator.vibrate(vibrationDuration);
            }
            if (boardID != null && boardID.equals(sdm845Board) || platformID.equals(sdm845Board)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(xdaU12Url));
                startActivity(browserIntent);
                vibrator.vibrate(vibrationDuration);
            }


        }
        if (pref.getKey().equals("sysapp")) {
            String sourceDir = getContext().getPackageResourcePath();
            // The app name with spaces removed names both the priv-app folder and the APK. For
            // example, My Tweaks gives /system/priv-app/MyTweaks/MyTweaks.apk.
            String destDir = getResources().getString(R.string.app_name).replace(" ", "");
            // The system partition is writable only around the copy and is set back to read-only
            // right after; a reboot notification is then posted.
            RootShell.remountSystem(true);
            // The shell groups this as (test || mkdir) && cp && chmod. The copy runs when the
            // folder exists or was just created, and chmod runs only after a successful copy.
            RootShell.runCommand("busybox test -d /system/priv-app/" + destDir + " || busybox mkdir -p /system/priv-app/" + destDir +
                    " && busybox cp " + sourceDir + " /system/priv-app/" + destDir + "/" + destDir + ".apk" +
                    " && busybox chmod -R 755 /system/priv-app/" + destDir);
            RootShell.remountSystem(false);
            settingsHelper.showRebootNotification(getContext());
        }
        if (pref.getKey().equals("thank_developer")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(donateUrl));
            startActivity(browserIntent);
            vibrator.vibrate(vibrationDuration);
        }
        if (pref.getKey().equals("twitter_developer")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
            startActivity(browserIntent);
            vibrator.vibrate(vibrationDuration);
        }
        if (pref.getKey().equals("fb_developer")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            startActivity(browserIntent);
            vibrator.vibrate(vibrationDuration);
        }
        if (pref.getKey().equals("buy_premium")) {
            vibrator.vibrate(vibrationDuration);
            Intent intent = null;
            try {
                // Opens BillingActivity in a new task when the main activity's static instance has
                // an application context. Otherwise, or if reading it throws (for example when
                // instance is null), it reopens TweaksMain with the billingCall extra.
                if (TweaksMain.instance.getApplicationContext() != null) {
                    intent = new Intent(getContext(), BillingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(getContext(), TweaksMain.class);
                    intent.putExtra("billingCall", true);
                }
            } catch (Exception ex) {
                intent = new Intent(getContext(), TweaksMain.class);
                intent.putExtra("billingCall", true);
            }
            startActivity(intent);
        }
        return true;
    }
}
