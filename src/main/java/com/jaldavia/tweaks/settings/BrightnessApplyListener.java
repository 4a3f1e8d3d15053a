package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class BrightnessApplyListener implements View.OnClickListener {
	final PowerFragment owner;

	BrightnessApplyListener(PowerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// The property is written and showRebootNotification is called every time, with no ROOTACCESS
		// check.
		RootShell.setProperty(owner.brightnessKey, Integer.toString(owner.brightnessLevel));

		owner.settingsUtil.showShortToast("Brightness Value = " + String.valueOf(owner.brightnessLevel));
		owner.brightnessDialog.dismiss();
		owner.settingsUtil.showRebootNotification(owner.getContext());
	}
}
