/*
 * Vibrates, dismisses the prompt, and then runs pm uninstall on this app's own package name
 * through the package's RootShell.runCommand. The pressed button is ignored, and the dismissal
 * always comes before the command.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;

import com.jaldavia.tweaks.shell.RootShell;

/**
 * "Yes" on the newer_system_version prompt: uninstalls the updated copy of the app in /data, so
 * the newer copy in /system runs instead.
 */
class SystemUpdateListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;

    SystemUpdateListener(TweaksMain main) {
        owner = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        dialog.dismiss();
        RootShell.runCommand("pm uninstall " + owner.getPackageName());
    }
}
