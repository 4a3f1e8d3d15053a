/*
 * Resets the navbar setting: it vibrates, checks the "tweaks_has_navbar" switch, sets
 * owner.mainKeysProp to "0", toasts the new value and closes the dialog.
 */
package com.jaldavia.tweaks.settings;

import android.content.DialogInterface;
import android.preference.SwitchPreference;

import com.jaldavia.tweaks.shell.RootShell;

class HasNavbarResetListener implements DialogInterface.OnClickListener {
    final NavBarFragment owner;

    HasNavbarResetListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        SwitchPreference hasNavbarPref = (SwitchPreference) owner.findPreference("tweaks_has_navbar");
        // The switch is checked before the property is written, so the screen shows the value
        // being applied.
        hasNavbarPref.setChecked(true);
        String navHide = "0";
        RootShell.setProperty(owner.mainKeysProp, navHide);
        owner.mNotifications.showShortToast(owner.mainKeysProp + " = " + navHide);
        dialog.dismiss();
        dialog.cancel();
    }
}
