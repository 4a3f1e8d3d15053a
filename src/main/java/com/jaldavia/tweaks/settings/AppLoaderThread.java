/*
 * Fills the owning fragment's whitelistPreference on a background thread. It lists every installed
 * application through the PackageManager, sorts them by display label, and copies labels and
 * package names into two parallel arrays. It then sets the list dialog's buttons, icon and title
 * and dismisses the fragment's progressDialog, so the fragment must create both before starting
 * the thread.
 */
package com.jaldavia.tweaks.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaldavia.tweaks.R;

import java.util.Collections;
import java.util.List;

class AppLoaderThread extends Thread {
    final TweaksFragment settingsFragment;

    AppLoaderThread(TweaksFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void run() {
        CharSequence[] entries;
        CharSequence[] entryValues;
        PackageManager packageManager = settingsFragment.getContext().getPackageManager();
        //Get list of all installed applications
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        // Sorting happens before the copy, which keeps entries[i] and entryValues[i] describing
        // the same app.
        Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(packageManager));
        entries = new CharSequence[packages.size()];
        entryValues = new CharSequence[packages.size()];
        int whazza = 0;
        // If a label fails to load, the loop stops and the remaining slots stay null. The arrays
        // are still applied and the progress dialog is still dismissed.
        try {
            for (ApplicationInfo packageInfo : packages) {
                entries[whazza] = packageInfo.loadLabel(packageManager);
                entryValues[whazza] = packageInfo.packageName;
                whazza++;
            }
        } catch (Exception e) {
            Log.e("TAG", "ER> Put descriptive error message here");
            e.printStackTrace();
        }
        settingsFragment.whitelistPreference.setEntries(entries);
        settingsFragment.whitelistPreference.setEntryValues(entryValues);
        settingsFragment.whitelistPreference.setNegativeButtonText("");
        settingsFragment.whitelistPreference.setPositiveButtonText("Continue");
        settingsFragment.whitelistPreference.setDialogIcon(R.drawable.app_icon);
        settingsFragment.whitelistPreference.setDialogTitle("   App Circle Side Bar\n    Select Applications");

        settingsFragment.progressDialog.dismiss();
    }
}
