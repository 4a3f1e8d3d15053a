/*
 * Applies the vibrator voltage chosen in KernelTweaksFragment's dialog. The step value times 100
 * goes to RootShell.saveEchoValue with the fragment's voltage path and key, and a toast shows the
 * result in mV.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class VoltageApplyClickListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    VoltageApplyClickListener(KernelTweaksFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // syVibValue counts 100 mV steps; for example, 25 becomes "2500".
        String currentValue = Integer.toString(owner.syVibValue * 100);
        String voltagePath = owner.getVibVoltagePath();
        RootShell.saveEchoValue(currentValue, voltagePath, owner.syVibKey, owner.getContext());
        owner.notifications.showShortToast("Vibrator Voltage = " + String.valueOf(owner.syVibValue *100) + "mV");
        SharedPreferences preferences = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        boolean rootAccess = preferences.getBoolean("ROOTACCESS", false);
        // The reboot notice is posted only when ROOTACCESS is false, which is also the default
        // when it is unset.
        if (!rootAccess) {
            owner.notifications.showRebootNotification(owner.getContext());
        }
        owner.syVibDialog.dismiss();
    }
}
