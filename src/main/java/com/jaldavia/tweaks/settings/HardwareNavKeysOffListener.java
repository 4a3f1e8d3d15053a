/*
 * Once the dialog is confirmed, remounts system read-write, rewrites the key layout file at
 * keyLayoutPath, remounts read-only and asks for a reboot.
 */
package com.jaldavia.tweaks.settings;

import android.content.DialogInterface;

import com.jaldavia.tweaks.shell.RootShell;

class HardwareNavKeysOffListener implements DialogInterface.OnClickListener {
    final NavBarFragment owner;
    final String keyLayoutPath;

    HardwareNavKeysOffListener(NavBarFragment owner, String keyLayoutPath) {
         this.owner = owner;
         this.keyLayoutPath = keyLayoutPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RootShell.remountSystem(true);
        // The single > truncates the file before the >> append, so after both commands it holds
        // just these two lines, each starting with '#', the comment marker in key layout files.
        RootShell.runCommand("echo '#key 158 BACK VIRTUAL' > " + keyLayoutPath);
        RootShell.runCommand("echo '#key 580 APP_SWITCH VIRTUAL' >> " + keyLayoutPath);
        RootShell.remountSystem(false);
        owner.mNotifications.showShortToast(owner.mainKeysProp + " = Hardware Nav Keys Disabled");
        owner.mNotifications.showRebootNotification(owner.getContext());
    }
}
