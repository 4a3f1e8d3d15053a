/*
 * Raises the backlight dimmer value by one per click up to dimmerMax, updating label and seek bar;
 * the vibration runs on every click, even at the cap.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BacklightDimmerIncrementListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	BacklightDimmerIncrementListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// The != test caps the value only while it starts at or below dimmerMax.
		if (owner.dimmerValue != owner.dimmerMax) {
			owner.dimmerValue++;
			owner.dimmerText.setText(String.valueOf("Backlight Dimmer = " + String.valueOf(owner.dimmerValue)));
			owner.dimmerSeek.setProgress(owner.dimmerValue);
		}
		owner.vibrator.vibrate(owner.vibrationDuration);
	}
}
