/*
 * Applies the chosen LED intensity through RootShell.saveEchoValue, which saves the echo command
 * under ledIntenseKey and writes the value to the fragment's LED level path, then toasts, may show
 * the reboot notice and closes the dialog.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class LedIntensityApplyListener implements View.OnClickListener {
	final KernelTweaksFragment owner;

	LedIntensityApplyListener(KernelTweaksFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		String value = Integer.toString(owner.ledValue);
		String path = owner.getLedLevelPath();
		RootShell.saveEchoValue(value, path, owner.ledIntenseKey, owner.getContext());

		owner.notifications.showShortToast("LED Intensity -" + String.valueOf(owner.ledValue));
		// Reads the same TweaksSettings file that saveEchoValue just wrote to.
		SharedPreferences preferences = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
		// showRebootNotification runs only when "ROOTACCESS" in "TweaksSettings" is false or missing.
		if (!preferences.getBoolean("ROOTACCESS", false)) {
			owner.notifications.showRebootNotification(owner.getContext());
		}
		// Closing happens after the notification check, so the dialog stays open until then.
		owner.ledDialog.dismiss();
	}
}
