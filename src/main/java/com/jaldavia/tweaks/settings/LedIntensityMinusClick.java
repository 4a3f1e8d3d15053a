/*
 * Lowers the owner's ledValue by one, never below zero, refreshes the label and seek bar, and
 * always vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class LedIntensityMinusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    LedIntensityMinusClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.ledValue != 0) {
            this.owner.ledValue--;
            // The dash is part of the label text, so 4 reads "LED Intensity -4".
            this.owner.ledIntenseText.setText("LED Intensity -" + String.valueOf(this.owner.ledValue));
            this.owner.ledIntenseSeek.setProgress(this.owner.ledValue);
        }
        this.owner.vibrator.vibrate(this.owner.vibrationDuration);
    }
}
