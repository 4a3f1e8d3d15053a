/*
 * Handles OK in the BLN dim-times dialog. It writes blnDimTimesValue through
 * RootShell.saveEchoValue to the owner's dim-number path under blnDimTimesKey and shows a toast.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class BlnDimTimesOkClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    BlnDimTimesOkClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // Integer.toString gives plain decimal, so 5 is written as "5".
        String blnDimTimes = Integer.toString(this.owner.blnDimTimesValue);
        // The path is looked up through getDimNumberPath on each click, not cached here.
        RootShell.saveEchoValue(blnDimTimes, this.owner
                .getDimNumberPath(), this.owner.blnDimTimesKey, this.owner.getContext());
        this.owner.notifications.showShortToast("BLN Dim Times = " + String.valueOf(this
                .owner.blnDimTimesValue));
        // showRebootNotification runs only when ROOTACCESS is false or absent; the dialog closes
        // afterwards.
        if (!this.owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("ROOTACCESS", false)) {
            this.owner.notifications.showRebootNotification(owner.getContext());
        }
        this.owner.blnDimTimesDialog.dismiss();
    }
}
