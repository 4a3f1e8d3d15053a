/*
 * Lowers the owner's vibrationProgress by one, never below zero, updates the label and seek bar,
 * then vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class HapticDurationMinusClick implements View.OnClickListener {
    final PowerFragment owner;

    HapticDurationMinusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.vibrationProgress != 0) {
            this.owner.vibrationProgress--;
            this.owner.vibrationValue.setText("Haptic Feedback Duration = " + String.valueOf
                    (this.owner.vibrationProgress) + "ms");
            this.owner.vibrationSeekBar.setProgress(this.owner
                    .vibrationProgress);
        }
        // The vibration length is the value after the decrement: 20 becomes 19, then a 19 ms buzz.
        this.owner.vibrator.vibrate(this.owner
                .vibrationProgress);
    }
}
