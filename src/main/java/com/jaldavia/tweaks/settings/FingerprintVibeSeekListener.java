/*
 * Copies the seek bar position into the fragment's fingerprint vibe duration, shown in
 * milliseconds; touch start and stop do nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class FingerprintVibeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final KernelTweaksFragment owner;

	FingerprintVibeSeekListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress maps one to one to milliseconds: 40 reads as 40ms.
		owner.fpVibText.setText("FingerPrint Vibe Duration = " + String.valueOf(progress) + "ms");
		owner.fpVibValue = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
