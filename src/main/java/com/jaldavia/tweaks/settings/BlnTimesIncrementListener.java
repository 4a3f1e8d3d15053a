/*
 * Raises the BLN times value by one per click up to blnTimesMax, updating label and seek bar, and
 * vibrates on every click.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BlnTimesIncrementListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	BlnTimesIncrementListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// At the cap the value and view stay as they are.
		if (owner.blnTimesValue != owner.blnTimesMax) {
			owner.blnTimesValue++;
			owner.blnTimesText.setText(String.valueOf("BLN Times = " + String.valueOf(owner.blnTimesValue)));
			owner.blnTimesSeek.setProgress(owner.blnTimesValue);
		}
		owner.vibrator.vibrate(owner.vibrationDuration);
	}
}
