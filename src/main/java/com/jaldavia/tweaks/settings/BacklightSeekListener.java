package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

/**
 * Copies seek bar progress into the fragment's dimmer label and value. Start and stop tracking do
 * nothing.
 */
class BacklightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment dimmerFragment;

    BacklightSeekListener(KernelTweaksFragment dimmerFragment) {
        this.dimmerFragment = dimmerFragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch) {
        dimmerFragment.dimmerText.setText("Backlight Dimmer = " + String.valueOf(progress));
        dimmerFragment.dimmerValue = progress;
    }
}
