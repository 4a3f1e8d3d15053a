/*
 * Raises the BLN level by one per click up to levelMax, updating its label and seek bar, and
 * vibrates on every click.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BlnLevelIncrementListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	BlnLevelIncrementListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clicking at the cap changes nothing but still vibrates below.
		if (owner.levelValue != owner.levelMax) {
			owner.levelValue++;
			owner.blnLevelText.setText(String.valueOf("BLN Level = " + String.valueOf(owner.levelValue)));
			owner.blnLevelSeek.setProgress(owner.levelValue);
		}
		owner.vibrator.vibrate(owner.vibrationDuration);
	}
}
