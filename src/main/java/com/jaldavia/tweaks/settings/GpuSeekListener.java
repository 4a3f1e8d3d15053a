/*
 * Copies each progress change of the GPU boost seek bar into gpuValue and the label, whatever
 * fromUser says; nothing is applied to the device here.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class GpuSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;
    GpuSeekListener(KernelTweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String labeltext = "0 - disabled, 3 - aggressive: " + String.valueOf(progress);
        owner.gpuBoostText.setText(labeltext);
        owner.gpuValue = progress;
    }

    /**
     * Touch start and stop are not used.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
