/*
 * Forwards every progress change of the seek bar to the dialog's sliderListener as the slider-two
 * value; fromUser is not checked, so setProgress calls made in code are forwarded too.
 */
package com.jaldavia.tweaks.Services;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final ColorPickerDialog dialog;

    SeekBarProgressListener(ColorPickerDialog dialog){
    	this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.sliderListener.onSliderTwoChanged(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
