/*
 * Applies the chosen fingerprint vibration duration. fpVibValue is written through
 * RootShell.saveEchoValue to the path from getVibStrengthPath() under fpVibKey, and the value is
 * toasted in milliseconds. A reboot notice follows when ROOTACCESS is false, and the dialog closes
 * last.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class FingerprintVibeConfirmListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    FingerprintVibeConfirmListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Unlike the gain confirm listeners, this one triggers no vibration.
        int fpVibLevel = owner.fpVibValue;
        RootShell.saveEchoValue(Integer.toString(fpVibLevel), owner.getVibStrengthPath(), owner.fpVibKey, owner.getContext());
        owner.notifications.showShortToast("FingerPrint Vibe Duration = " + String.valueOf(owner.fpVibValue) + "ms");
        SharedPreferences prefs = owner.getContext()
                .getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // A missing ROOTACCESS entry reads as false, so in that case the notice is shown.
        boolean hasRoot = prefs.getBoolean("ROOTACCESS", false);
        if (!hasRoot) {
            // non-rooters notifications
            owner.notifications.showRebootNotification(owner.getContext());
        }
        owner.fpVibDialog.dismiss();
    }
}
