/*
 * Copies each seek-bar change into the owner's syVibValue and shows it in millivolts. Touch
 * callbacks do nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class VibratorVoltageSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    VibratorVoltageSeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onProgressChanged(SeekBar seekBar, int voltage, boolean
            fromUser) {
        // Each step is 100 mV, so a progress of 30 reads "3000mV" while syVibValue keeps 30.
        this.owner.syVibText.setText("Vibrator Voltage = " + String.valueOf
                (voltage * 100) + "mV");
        this.owner.syVibValue = voltage;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
