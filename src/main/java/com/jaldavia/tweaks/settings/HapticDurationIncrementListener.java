/*
 * Raises the haptic feedback duration one millisecond per click up to vibrationMax, updating label
 * and seek bar, then vibrates for that duration.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class HapticDurationIncrementListener implements View.OnClickListener {
	final PowerFragment owner;

	HapticDurationIncrementListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.vibrationProgress != owner.vibrationMax) {
			owner.vibrationProgress++;
			owner.vibrationValue.setText(String.valueOf("Haptic Feedback Duration = " + String.valueOf(owner.vibrationProgress) + "ms"));
			owner.vibrationSeekBar.setProgress(owner.vibrationProgress);
		}
		// The vibration length is the new value, e.g. 25 gives a 25 ms vibration, even when
		// already at the cap.
		owner.vibrator.vibrate(owner.vibrationProgress);
	}
}
