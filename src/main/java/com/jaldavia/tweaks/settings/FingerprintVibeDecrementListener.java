/*
 * Lowers the fingerprint vibe duration one millisecond per click, not below zero, then vibrates
 * for the new duration as a preview.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class FingerprintVibeDecrementListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	FingerprintVibeDecrementListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.fpVibValue != 0) {
			owner.fpVibValue--;
			owner.fpVibText.setText("FingerPrint Vibe Duration = " + String.valueOf(owner.fpVibValue) + "ms");
			owner.fpVibSeek.setProgress(owner.fpVibValue);
		}
		// Vibrates for fpVibValue milliseconds, so at zero it requests a 0 ms vibration.
		owner.vibrator.vibrate(owner.fpVibValue);
	}
}
