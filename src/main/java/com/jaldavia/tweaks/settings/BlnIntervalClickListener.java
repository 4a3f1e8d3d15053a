/*
 * Applies the chosen BLN interval through RootShell.saveEchoValue, which stores the echo command
 * under blnSpeedKey and runs it against the fragment's BLN speed path, then confirms with a toast,
 * may show the reboot notice and closes the dialog.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class BlnIntervalClickListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	BlnIntervalClickListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// The value is echoed as a plain decimal string, e.g. 5 becomes '5'.
		String value = Integer.toString(owner.blnSpeedValue);
		String path = owner.getBlnSpeedPath();
		RootShell.saveEchoValue(value, path, owner.blnSpeedKey, owner.getContext());

		owner.notifications.showShortToast("BLN Interval Duration = " + String.valueOf(owner.blnSpeedValue));
		SharedPreferences preferences = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
		// showRebootNotification runs only when "ROOTACCESS" in "TweaksSettings" is false or missing.
		if (!preferences.getBoolean("ROOTACCESS", false)) {
			owner.notifications.showRebootNotification(owner.getContext());
		}
		// The dialog closes last, after the toast and the preference check.
		owner.blnSpeedDialog.dismiss();
	}
}
