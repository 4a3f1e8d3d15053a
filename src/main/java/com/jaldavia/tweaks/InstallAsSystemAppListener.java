/*
 * On a rooted device, this dialog handler copies the running APK into a privileged system-app
 * folder named after the app label without spaces. It then shows a reboot notification. Without
 * root, it only shows a short toast.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;

import com.jaldavia.tweaks.shell.RootShell;

class InstallAsSystemAppListener implements DialogInterface.OnClickListener {
    final boolean rooted;
    final TweaksMain owner;

    InstallAsSystemAppListener(TweaksMain tweaksMain, boolean rooted) {
        this.owner = tweaksMain;
        this.rooted = rooted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (rooted) {
            String packagePath = this.owner.getPackageResourcePath();
            // Spaces are stripped from the label, so a label such as "My Tweaks" gives
            // /system/priv-app/MyTweaks/MyTweaks.apk.
            String dest = this.owner.getResources().getString(R.string.app_name).replace(" ", "");
            // The system partition is made writable here and switched back after the reboot
            // notification.
            RootShell.remountSystem(true);
            // The cp runs when the folder already exists or mkdir succeeded, and chmod runs only
            // after a successful copy.
            RootShell.runCommand("busybox test -d /system/priv-app/" + dest + " || " +
                    "busybox mkdir -p /system/priv-app/" + dest + " && " +
                    "busybox cp " + packagePath + " /system/priv-app/"
                    + dest + "/" + dest + ".apk && " +
                    "busybox chmod -R 755 /system/priv-app/" + dest);
            owner.notifications.showRebootNotification(owner.appContext);
            RootShell.remountSystem(false);
        } else {
            this.owner.notifications.showShortToast("Sorry..that didn't work..GOT ROOT?");
        }
    }
}
