/*
 * Raises the owner's vibration2Progress by one until it equals vibration2Max, updates the label
 * and seek bar, then vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class HapticDuration2PlusClick implements View.OnClickListener {
    final PowerFragment owner;

    HapticDuration2PlusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // Progress is taken directly as milliseconds: 25 reads "25ms".
        if (this.owner.vibration2Progress != this.owner.vibration2Max) {
            this.owner.vibration2Progress++;
            this.owner.vibration2Value
                    .setText(String.valueOf("Haptic Feedback Duration 2 = " + String.valueOf
                            (this.owner.vibration2Progress) + "ms"));
            this.owner.vibration2SeekBar.setProgress(this.owner
                    .vibration2Progress);
        }
        // Vibrates for the new value, or for the max when already capped, so the user feels the
        // chosen duration.
        this.owner.vibrator.vibrate(this.owner
                .vibration2Progress);
    }
}
