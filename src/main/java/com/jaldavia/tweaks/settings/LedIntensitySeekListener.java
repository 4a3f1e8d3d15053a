/*
 * Copies every progress change into the owner's ledValue and label. Touch callbacks do nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class LedIntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    LedIntensitySeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    public void onProgressChanged(SeekBar seekBar, int ledIntensity, boolean
            fromUser) {
        this.owner.ledIntenseText.setText("LED Intensity -" + String.valueOf
                (ledIntensity));
        // Progress is stored unscaled as the intensity step.
        this.owner.ledValue = ledIntensity;
    }
}
