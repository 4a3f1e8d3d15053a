/*
 * Handles OK in the BLN times dialog. It saves blnTimesValue through RootShell.saveEchoValue to
 * getBlnTimesPath under blnTimesKey and shows a toast.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class BlnTimesOkClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    BlnTimesOkClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // The value is written as a plain decimal string; 3 becomes "3".
        String blnTimes = Integer.toString(this.owner
                .blnTimesValue);
        RootShell.saveEchoValue(blnTimes, this
                .owner.getBlnTimesPath(), this.owner
                .blnTimesKey, this.owner.getContext());
        this.owner.notifications.showShortToast("BLN Times = " + String.valueOf
                (this.owner.blnTimesValue));
        // showRebootNotification runs only when ROOTACCESS is false or absent.
        if (!this.owner.getContext().getSharedPreferences
                ("TweaksSettings", Context.MODE_PRIVATE).getBoolean("ROOTACCESS", false)) {
            this.owner.notifications.showRebootNotification(owner.getContext());
        }
        // The dialog closes on both branches of the ROOTACCESS check.
        this.owner.blnTimesDialog.dismiss();
    }
}
