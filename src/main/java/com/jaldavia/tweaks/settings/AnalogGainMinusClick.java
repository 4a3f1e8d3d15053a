/*
 * Lowers the owner's analogGainValue by one, never below zero, then refreshes the text and seek
 * bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AnalogGainMinusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    AnalogGainMinusClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.analogGainValue != 0) {
            this.owner.analogGainValue--;
            // The label always carries a plus sign: 3 reads "Analog Gain = +3".
            this.owner.analogGainText.setText("Analog Gain = +" + String
                    .valueOf(this.owner.analogGainValue));
            this.owner.analogGainSeek.setProgress(this.owner.analogGainValue);
        }
        // This vibration is outside the bounds check, so it also fires at zero.
        this.owner.vibrator.vibrate(this.owner.vibrationDuration);
    }
}
