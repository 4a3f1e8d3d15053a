/*
 * Copies every progress change into the owner's blnDimTimesValue and label. Touch callbacks do
 * nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class BlnDimTimesSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    BlnDimTimesSeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    public void onProgressChanged(final SeekBar seekBar, final int
            progress, final boolean fromUser) {
        this.owner.blnDimTimesText.setText("BLN Dim Times =" + String.valueOf
                (progress));
        // Progress is stored unscaled, so it equals the count that is later written.
        this.owner.blnDimTimesValue = progress;
    }
}
