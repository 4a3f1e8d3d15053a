/*
 * Lowers the brightness level one step per click, never below zero, and shows the raw level in the
 * label and seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BrightnessDecrementListener implements View.OnClickListener {
	final PowerFragment owner;

	BrightnessDecrementListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// Nothing changes once the level reaches zero.
		if (owner.brightnessLevel != 0) {
			owner.brightnessLevel--;
			owner.brightnessValue.setText("Brightness Value = " + String.valueOf(owner.brightnessLevel));
			owner.brightnessSeekBar.setProgress(owner.brightnessLevel);
		}
	}
}
