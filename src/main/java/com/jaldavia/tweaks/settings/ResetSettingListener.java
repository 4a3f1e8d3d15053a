/*
 * Once the dialog is confirmed, flips the stored switch value through
 * TweaksNotifications.invertSwitchValue, writes the result to the property owner.mainKeysProp,
 * toasts it and asks for a reboot.
 */
package com.jaldavia.tweaks.settings;

import android.content.DialogInterface;

import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.RootShell;

class ResetSettingListener implements DialogInterface.OnClickListener {
    final NavBarFragment owner;
    /**
     * Captured when the listener is built, so the inversion uses this value even if the property
     * changes before the click.
     */
    final String currentValue;

    ResetSettingListener(NavBarFragment owner, String currentValue) {
         this.owner = owner;
         this.currentValue = currentValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value comes from inverting currentValue, but it is stored and reported under
        // owner.mainKeysProp.
        String newStringValue = TweaksNotifications.invertSwitchValue(currentValue);
        RootShell.setProperty(owner.mainKeysProp, newStringValue);
        owner.mNotifications.showShortToast(owner.mainKeysProp + " = " + newStringValue);
        owner.mNotifications.showRebootNotification(owner.getContext());
    }
}
