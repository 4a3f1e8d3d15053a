/*
 * Copies every progress change into the owner's analogGainValue and label. Touch callbacks do
 * nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class AnalogGainSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    AnalogGainSeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    public void onProgressChanged(final SeekBar seekBar, final int
            progress, final boolean fromUser) {
        this.owner.analogGainText.setText("Analog Gain = +" + String.valueOf
                (progress));
        // Progress is stored unscaled, so the seek bar position equals the gain step.
        this.owner.analogGainValue = progress;
    }
}
