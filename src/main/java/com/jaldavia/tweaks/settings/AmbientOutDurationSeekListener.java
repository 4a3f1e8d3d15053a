/*
 * Copies each seek-bar progress into the owner's fadeOutUnits and shows it as milliseconds. Touch
 * start and stop are ignored.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class AmbientOutDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PowerFragment owner;

    AmbientOutDurationSeekListener(PowerFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    public void onProgressChanged(final SeekBar seekBar, final int
            progress, final boolean fromUser) {
        // Vibrates on every change, including ones caused by setProgress, because fromUser is not
        // checked.
        this.owner.vibrator.vibrate(this.owner.
                vibrationDurationMs);
        this.owner.fadeOutValue.setText("Ambient Out Duration = " +
                String.valueOf(progress * 100) + "ms");
        // Progress is stored as units; 5 means 500 ms.
        this.owner.fadeOutUnits = progress;
    }
}
