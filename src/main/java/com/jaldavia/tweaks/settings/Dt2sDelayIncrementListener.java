/*
 * Raises the DT2S second-tap delay by one per click up to dt2slMax, updating label and seek bar,
 * and vibrates on every click.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class Dt2sDelayIncrementListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	Dt2sDelayIncrementListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// The value is shown unscaled, so 6 reads as 6.
		if (owner.dt2slValue != owner.dt2slMax) {
			owner.dt2slValue++;
			owner.dt2slText.setText(String.valueOf("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(owner.dt2slValue)));
			owner.dt2slSeek.setProgress(owner.dt2slValue);
		}
		owner.vibrator.vibrate(owner.vibrationDuration);
	}
}
