/*
 * Copies each progress value into the owner's dimmerValue and dimmerText. This includes changes
 * made in code, such as setProgress from the decrease button; touch start and stop are ignored.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class BacklightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;

    BacklightSeekListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch) {
        owner.dimmerText.setText("Backlight Dimmer = " + String.valueOf(progress));
        owner.dimmerValue = progress;
    }
}
