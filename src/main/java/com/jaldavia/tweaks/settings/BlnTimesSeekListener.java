/*
 * Keeps KernelTweaksFragment's blnTimesValue and label in step with a seek bar; the fromUser flag
 * is ignored, so progress set from code is copied too.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class BlnTimesSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;
    BlnTimesSeekListener(KernelTweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String labeltext = "BLN Times =" + String.valueOf(progress);
        owner.blnTimesText.setText(labeltext);
        owner.blnTimesValue = progress;
    }

    /**
     * Touch start and stop need no handling, because the value is taken on every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
