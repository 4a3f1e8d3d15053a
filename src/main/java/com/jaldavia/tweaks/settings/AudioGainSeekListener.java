/*
 * Copies every progress change into the owner's audioGainValue and label. Touch callbacks do
 * nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class AudioGainSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    AudioGainSeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    public void onProgressChanged(final SeekBar seekBar, final int
            progress, final boolean fromUser) {
        this.owner.audioGainText.setText("Audio Gain = +" + String.valueOf
                (progress));
        // Progress is stored as is; a position of 4 shows "+4".
        this.owner.audioGainValue = progress;
    }
}
