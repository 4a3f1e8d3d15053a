/*
 * Copies the seek bar position into the fragment's ambient duration seconds and its label; touch
 * start and stop do nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class AmbientDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PowerFragment owner;

	AmbientDurationSeekListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 12 shows as 12000ms, while 12 is what gets stored.
		owner.ambientDurationValue.setText("Ambient Duration = " + String.valueOf(progress * 1000) + "ms");
		owner.ambientDurationSeconds = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
