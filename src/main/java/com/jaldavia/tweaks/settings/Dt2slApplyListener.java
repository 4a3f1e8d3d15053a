/*
 * Applies the DT2SL interval from KernelTweaksFragment's dialog. dt2slValue is written as decimal
 * text to dt2slWaitPath through RootShell.saveEchoValue, keyed by dt2slLatencyKey, then confirmed
 * with a toast before the dialog closes.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import com.jaldavia.tweaks.shell.RootShell;

class Dt2slApplyListener implements View.OnClickListener {
    final KernelTweaksFragment owner;
    Dt2slApplyListener(KernelTweaksFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int value = owner.dt2slValue;
        String filename = owner.dt2slWaitPath;
        String writedata = Integer.toString(value);
        RootShell.saveEchoValue(writedata,filename,owner.dt2slLatencyKey,owner.getContext());
        owner.notifications.showShortToast("DT2SL Interval Duration = "+String.valueOf(owner.dt2slValue));
        SharedPreferences prefs = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // With no stored ROOTACCESS flag the default false applies, and a reboot notification is
        // shown.
        boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);
        if (!rootAccess){
            owner.notifications.showRebootNotification(owner.getContext());
        }
        owner.dt2slDialog.dismiss();
    }
}
