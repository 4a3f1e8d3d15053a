/*
 * Copies every progress change into the owner's blnSpeedValue and label. Touch callbacks do
 * nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class BlnSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    BlnSpeedSeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    public void onProgressChanged(SeekBar seekBar, int
            blnSpeedValue, boolean fromUser) {
        this.owner.blnSpeedText.setText("BLN Speed (higher " +
                "is faster) = " + String
                .valueOf(blnSpeedValue));
        // The parameter shadows the field name, so the explicit this.owner is what writes to the
        // field.
        this.owner.blnSpeedValue = blnSpeedValue;
    }
}
