/*
 * Copies every progress change into the owner's vibrationProgress and shows it directly as
 * milliseconds. Touch callbacks do nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class HapticDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PowerFragment owner;

    HapticDurationSeekListener(PowerFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    public void onProgressChanged(final SeekBar seekBar, final int
            progress, final boolean fromUser) {
        this.owner.vibrationValue.setText("Haptic Feedback Duration = " + String
                .valueOf(progress) + "ms");
        // Stored unscaled, so a position of 30 means 30 ms.
        this.owner.vibrationProgress = progress;
    }
}
