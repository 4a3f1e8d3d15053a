/*
 * Waits ten seconds first, then dismisses the KillSystemUI progress dialog, kills the system UI
 * process through the root shell, kills this app's own process and finishes the activity.
 */
package com.jaldavia.tweaks.Services;

import android.util.Log;

import com.jaldavia.tweaks.shell.RootShell;

class KillSystemUiLongThread extends Thread {
    final KillSystemUI killSystemUI;

    KillSystemUiLongThread(final KillSystemUI killSystemUI) {
        this.killSystemUI = killSystemUI;
    }

    @Override
    public void run() {
        try {
            sleep(10000);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        // Runs even if the sleep was interrupted, because the exception is only logged.
        killSystemUI.progressDialog.dismiss();
        RootShell.runCommand("busybox killall com.android.systemui");
        android.os.Process.killProcess(android.os.Process.myPid());
        killSystemUI.finish();
    }
}
