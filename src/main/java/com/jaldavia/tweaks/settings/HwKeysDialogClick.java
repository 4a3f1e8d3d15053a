/*
 * Runs when the dialog button it is attached to is clicked. It vibrates, checks the owner's
 * hardware-keys switch and remounts the system partition writable. It then rewrites the file at
 * filePath with two key lines through a root shell, remounts read-only, shows a toast and closes
 * the dialog.
 */
package com.jaldavia.tweaks.settings;

import android.content.DialogInterface;
import android.preference.SwitchPreference;

import com.jaldavia.tweaks.shell.RootShell;

class HwKeysDialogClick implements DialogInterface.OnClickListener {
    final NavBarFragment owner;
    final String filePath;

    HwKeysDialogClick(NavBarFragment owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        SwitchPreference hwKeysPref = (SwitchPreference) owner.findPreference("tweaks_has_hwkeys");
        hwKeysPref.setChecked(true);
        RootShell.remountSystem(true);
        // The single > truncates filePath before the first write, and the >> below appends, so the
        // file ends up holding exactly these two lines.
        RootShell.runCommand("echo 'key 158 BACK VIRTUAL' > " + filePath);
        RootShell.runCommand("echo 'key 580 APP_SWITCH VIRTUAL' >> " + filePath);
        RootShell.remountSystem(false);
        owner.mNotifications.showShortToast(owner.mainKeysProp + " = Hardware Nav Keys Enabled");
        dialog.dismiss();
        dialog.cancel();
    }
}
