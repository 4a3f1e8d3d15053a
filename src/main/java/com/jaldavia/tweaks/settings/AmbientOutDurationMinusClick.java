/*
 * Lowers the owner's fadeOutUnits by one, never below zero, and refreshes fadeOutValue and
 * fadeOutSeekBar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientOutDurationMinusClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientOutDurationMinusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // The vibration runs before the bounds check, so a click at zero still gives haptic
        // feedback.
        this.owner.vibrator.vibrate(this.owner.
                vibrationDurationMs);
        if (this.owner.fadeOutUnits != 0) {
            this.owner.fadeOutUnits--;
            this.owner.fadeOutValue
                    .setText("Ambient Out Duration = " + String.valueOf(this.owner
                            .fadeOutUnits * 100) + "ms");
            this.owner.fadeOutSeekBar.setProgress(this.owner.fadeOutUnits);
        }
    }
}
