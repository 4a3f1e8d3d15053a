/*
 * Converts the chosen ambient duration from seconds to milliseconds and writes it as a property
 * through RootShell.setProperty, then confirms with a toast, closes the dialog and shows the
 * reboot notification.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class AmbientDurationApplyListener implements View.OnClickListener {
	final PowerFragment owner;

	AmbientDurationApplyListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// For example, 4 seconds gives the property value 4000.
		int ambientDuration = owner.ambientDurationSeconds * 1000;
		RootShell.setProperty(owner.ambientDurationKey, Integer.toString(ambientDuration));

		owner.settingsUtil.showShortToast("Ambient Duration = " +
				String.valueOf(owner.ambientDurationSeconds * 1000) + "ms");
		owner.ambientDurationDialog.dismiss();
		// Unlike the kernel listeners, this one always calls showRebootNotification, after closing the
		// dialog.
		owner.settingsUtil.showRebootNotification(owner.getContext());
	}
}
