/*
 * Lowers the owner's blnDimTimesValue by one, never below zero, and refreshes the label and seek
 * bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BlnDimTimesMinusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    BlnDimTimesMinusClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // At zero the value, label and bar stay unchanged, but the vibration below still runs.
        if (this.owner.blnDimTimesValue != 0) {
            this.owner.blnDimTimesValue--;
            this.owner.blnDimTimesText.setText("BLN Dim Times = " + String
                    .valueOf(this.owner.blnDimTimesValue));
            this.owner.blnDimTimesSeek.setProgress(this.owner.blnDimTimesValue);
        }
        this.owner.vibrator.vibrate(this.owner.vibrationDuration);
    }
}
