/*
 * Lowers the pending vibrator voltage by one 100 mV step, stopping at 0, and updates the label and
 * seek bar. It then echoes the value to the voltage path at once, so the change takes effect
 * before Apply saves it.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class VoltageDecreaseClickListener  implements View.OnClickListener {
    final KernelTweaksFragment owner;

    VoltageDecreaseClickListener(KernelTweaksFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.syVibValue != 0) {
            owner.syVibValue = owner.syVibValue - 1;
            owner.syVibText.setText("Vibrator Voltage = " + String.valueOf(owner.syVibValue * 100) + "mV");
            owner.syVibSeek.setProgress(owner.syVibValue);
        }
        // Runs even at 0, rewriting the unchanged value.
        RootShell.runCommand("echo '" + Integer.toString(owner.syVibValue * 100) + "' > " + owner.getVibVoltagePath());
        // Fires a test vibration through the timed_output enable node so the new voltage can be
        // felt.
        RootShell.runCommand("echo '" + Integer.toString(300) + "' > /sys/class/timed_output/vibrator/enable");
    }
}
