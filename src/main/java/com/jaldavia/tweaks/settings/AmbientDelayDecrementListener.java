/*
 * Steps the ambient delay down one unit per click, never below zero, updating the label and seek
 * bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientDelayDecrementListener implements View.OnClickListener {
	final PowerFragment owner;

	AmbientDelayDecrementListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.delayUnits != 0) {
			owner.delayUnits--;
			// Each unit is 100 ms, so 5 units reads as 500ms.
			owner.delayValue.setText("Ambient Delay = " + String.valueOf(owner.delayUnits * 100) + "ms");
			owner.delaySeekBar.setProgress(owner.delayUnits);
		}
	}
}
