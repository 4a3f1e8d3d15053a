/*
 * Copies the seek bar position into the fragment's brightness level and its label unchanged; touch
 * start and stop are ignored.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PowerFragment owner;

	BrightnessSeekListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Unlike the duration screens, no scaling is applied: progress 80 reads as 80.
		owner.brightnessValue.setText("Brightness Value = " + String.valueOf(progress));
		owner.brightnessLevel = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
