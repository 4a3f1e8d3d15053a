/*
 * Applies the chosen analog gain when its dialog is confirmed. owner.analogGainValue is written
 * through RootShell.saveEchoValue to headphonePaGainPath under analogGainKey; a toast then echoes
 * the value and the dialog closes. A reboot notice appears only when ROOTACCESS is false, and
 * every confirm vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class AnalogGainConfirmListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    AnalogGainConfirmListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RootShell.saveEchoValue(Integer.toString(owner.analogGainValue), owner.headphonePaGainPath, owner.analogGainKey, owner.getContext());
        owner.notifications.showShortToast("Analog Gain = +" + String.valueOf(owner.analogGainValue));
        owner.analogGainDialog.dismiss();
        SharedPreferences prefs = owner.getContext()
                .getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // A missing ROOTACCESS entry reads as false, so in that case the reboot notice is shown.
        boolean hasRoot = prefs.getBoolean("ROOTACCESS", false);
        if (!hasRoot) {
            owner.notifications.showRebootNotification(owner.getContext());
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
