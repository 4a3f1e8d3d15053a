/*
 * Copies each seek bar progress value into dt2slValue and its label; nothing is written to the
 * device here.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class TapDelaySeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    TapDelaySeekListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.dt2slText.setText("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(progress));
        owner.dt2slValue = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
