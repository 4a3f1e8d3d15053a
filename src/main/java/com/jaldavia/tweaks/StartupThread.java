/*
 * Background setup that TweaksSplash starts from onCreate after showing its progress dialog. It
 * copies the bundled shell scripts into app storage, copies a bundled busybox when none is found,
 * and sets permissions on the files directory. It then reads the ROM version property and stores
 * root, version, SDK level and system-app facts in the preferences it was given. Finally it
 * dismisses the splash's progress dialog, opens TweaksMain with a fade transition and finishes the
 * splash.
 */
package com.jaldavia.tweaks;

import android.content.Intent;
import android.content.SharedPreferences;

import com.jaldavia.tweaks.shell.FileUtils;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

import java.io.File;

class StartupThread extends Thread {
    final TweaksSplash splash;
    final SharedPreferences preferences;
    final boolean systemApp;

    StartupThread(TweaksSplash splash, SharedPreferences preferences, boolean systemApp) {
        super();
        this.splash = splash;
        this.preferences = preferences;
        this.systemApp = systemApp;
    }

    @Override
    public void run() {
        File tweaksPath = new File(splash.getFilesDir().getPath() + "/*");
        FileUtils.copyAsset("set_acc.sh");
        FileUtils.copyAsset("set_accmagisk.sh");
        FileUtils.copyAsset("set_build.sh");
        FileUtils.copyAsset("set_default.sh");
        FileUtils.copyAsset("set_magiskprop.sh");
        FileUtils.copyAsset("set_temp_prop.sh");
        FileUtils.copyAsset("set_acc_line.sh");
        // Fall back to the bundled busybox when none is available
        if (!RootShell.hasBusybox()) {
            FileUtils.copyAsset("busybox");
            // The static field is overwritten with the copied binary's full path, replacing the
            // default plain name busybox.
            TweaksSplash.busyboxPath = splash.getApplicationContext().getFilesDir().getPath() + "/busybox";
        }
        // Make sure permissions are OK
        RootShell.runCommand("chmod -R 0755 " + tweaksPath);
        String version;

        version = PropertyReader.getProperty(splash.versionProperty);
        // An empty property becomes "UNAVAILABLE", which also stores isJaldaVia as false.
        if (version.length() < 1) {
            version = "UNAVAILABLE";
        }

        splash.saveAndroidVersion();
        // Save whether or not we have root here
        preferences.edit().putBoolean("ROOTACCESS", RootShell.hasSu()).apply();
        preferences.edit().putBoolean("ROOTGRANTED", RootShell.isRooted()).apply();
        // The match is case-sensitive, so "SampleRom-2" stores true and "samplerom-2" stores
        // false.
        preferences.edit().putBoolean("isJaldaVia", version.contains("SampleRom"))
                .apply();
        preferences.edit().putString("ROMVersion", version).apply();
        // The flag is computed by TweaksSplash from its ApplicationInfo flags and stored
        // unchanged.
        preferences.edit().putBoolean("isSystemApp", systemApp).apply();
        // TweaksSplash.onCreate shows this dialog before starting the thread, so the field is set
        // by the time this line runs.
        splash.progressDialog.dismiss();

        // Open the main activity
        Intent startMain = new Intent(splash, TweaksMain.class);
        splash.startActivity(startMain);
        splash.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing the splash takes it off the back stack, so Back from the main screen does not
        // return here.
        splash.finish();
    }
}
