/*
 * Kills the launcher process through the root shell, waits five seconds, then dismisses the
 * KillPrism progress dialog, kills this app's own process and finishes the activity.
 */
package com.jaldavia.tweaks.Services;

import android.util.Log;

import com.jaldavia.tweaks.shell.RootShell;

class KillPrismShortThread extends Thread {
    final KillPrism killPrism;

    KillPrismShortThread(final KillPrism killPrism) {
        this.killPrism = killPrism;
    }

    @Override
    public void run() {
        try {
            RootShell.runCommand("busybox killall com.htc.launcher");
            sleep(5000);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        // Reached even if the command or the sleep threw, because errors are only logged.
        killPrism.progressDialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
        killPrism.finish();
    }
}
