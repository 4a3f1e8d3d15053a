/*
 * Lowers the owner's audioGainValue by one, never below zero, then refreshes the "+" label and
 * seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AudioGainMinusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    AudioGainMinusClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.audioGainValue != 0) {
            this.owner.audioGainValue--;
            this.owner.audioGainText.setText("Audio Gain = +" + String
                    .valueOf(this.owner.audioGainValue));
            this.owner.audioGainSeek.setProgress(this.owner.audioGainValue);
        }
        // This vibration fires even when the value is already zero and nothing changed.
        this.owner.vibrator.vibrate(this.owner.vibrationDuration);
    }
}
