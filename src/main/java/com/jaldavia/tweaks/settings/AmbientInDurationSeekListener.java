/*
 * Mirrors every progress change of a seek bar into the owner's fadeInUnits and its millisecond
 * label. Touch start and stop are ignored.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class AmbientInDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PowerFragment owner;

    AmbientInDurationSeekListener(PowerFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    public void onProgressChanged(final SeekBar seekBar, final int
            progress, final boolean fromUser) {
        this.owner.fadeInValue.setText
                ("Ambient In Duration = " + String
                        .valueOf(progress * 100) +
                        "ms");
        // fromUser is not checked, so programmatic setProgress calls update fadeInUnits the same
        // way drags do.
        this.owner.fadeInUnits = progress;
    }
}
