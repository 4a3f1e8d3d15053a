/*
 * Waits five seconds, then asks PowerManager to reboot with a null reason; any exception, such as
 * a SecurityException without reboot permission, is logged, and the Reboot activity's dialog is
 * dismissed and the activity finished.
 */
package com.jaldavia.tweaks.Services;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

class RebootDelayedThread extends Thread {
    final Reboot reboot;

    RebootDelayedThread(final Reboot reboot) {
        this.reboot = reboot;
    }

    @Override
    public void run() {
        try {
            sleep(5000);
            PowerManager manager = (PowerManager) reboot.getSystemService(Context.POWER_SERVICE);
            manager.reboot(null);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        reboot.progressDialog.dismiss();
        reboot.finish();
    }
}
