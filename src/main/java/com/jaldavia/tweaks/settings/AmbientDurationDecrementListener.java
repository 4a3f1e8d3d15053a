/*
 * Steps the ambient duration down one second per click, stopping at zero, keeping label and seek
 * bar in step.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientDurationDecrementListener implements View.OnClickListener {
	final PowerFragment owner;

	AmbientDurationDecrementListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.ambientDurationSeconds != 0) {
			owner.ambientDurationSeconds--;
			// The value is held in seconds but shown in milliseconds: 7 reads as 7000ms.
			owner.ambientDurationValue.setText("Ambient Duration = " + String.valueOf(owner.ambientDurationSeconds * 1000) + "ms");
			owner.ambientDurationSeekBar.setProgress(owner.ambientDurationSeconds);
		}
	}
}
