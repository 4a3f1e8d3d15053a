/*
 * Lowers the owner's blnSpeedValue by one, never below zero, then refreshes the label and seek
 * bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BlnSpeedMinusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    BlnSpeedMinusClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.blnSpeedValue != 0) {
            this.owner.blnSpeedValue--;
            this.owner.blnSpeedText.setText("BLN Speed (higher is faster) = " + String
                    .valueOf(this.owner.blnSpeedValue));
            this.owner.blnSpeedSeek.setProgress(this.owner.blnSpeedValue);
        }
        // Vibrates on every click, whether or not the value moved.
        this.owner.vibrator.vibrate(this.owner.vibrationDuration);
    }
}
