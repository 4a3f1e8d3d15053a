/*
 * Copies the seek bar position into the fragment's delay unit count and label; touch start and
 * stop are ignored.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class AmbientDelaySeekListener implements SeekBar.OnSeekBarChangeListener {
	final PowerFragment owner;

	AmbientDelaySeekListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 3 shows as 300ms, but the raw progress, not milliseconds, is stored.
		owner.delayValue.setText("Ambient Delay = " + String.valueOf(progress * 100) + "ms");
		owner.delayUnits = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
