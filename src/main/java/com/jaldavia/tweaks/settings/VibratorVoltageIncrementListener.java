/*
 * Raises the vibrator voltage one unit per click up to syVibMax and writes it straight to the
 * voltage path through RootShell, then runs the vibrator briefly.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class VibratorVoltageIncrementListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	VibratorVoltageIncrementListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.syVibValue != owner.syVibMax) {
			owner.syVibValue++;
			// A unit is 100 mV, so 25 shows as 2500mV.
			owner.syVibText.setText(String.valueOf("Vibrator Voltage = " + String.valueOf(owner.syVibValue * 100) + "mV"));
			owner.syVibSeek.setProgress(owner.syVibValue);
		}
		// The write happens on every click, even at the cap; e.g. 25 writes '2500'.
		RootShell.runCommand("echo '" + Integer.toString(owner.syVibValue * 100) + "' > " + owner.getVibVoltagePath());
		// Writing 300 to timed_output enable runs the vibrator for 300 ms at the new voltage.
		RootShell.runCommand("echo '" + Integer.toString(300) + "' > /sys/class/timed_output/vibrator/enable");
	}
}
