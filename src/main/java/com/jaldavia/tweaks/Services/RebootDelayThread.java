/*
 * Waits 15 seconds, runs "reboot" through the root shell, then closes the Reboot screen's progress
 * dialog and finishes it.
 */
package com.jaldavia.tweaks.Services;

import android.util.Log;

import com.jaldavia.tweaks.shell.RootShell;

class RebootDelayThread extends Thread {
    final Reboot reboot;

    RebootDelayThread(Reboot reboot) {
        this.reboot = reboot;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(15000);
            RootShell.runCommand("reboot");
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        // Runs whether or not the command succeeded.
        reboot.progressDialog.dismiss();
        reboot.finish();
    }
}
