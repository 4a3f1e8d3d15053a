/*
 * Applies the nav bar size chosen in the size dialog. The current value is clamped to the allowed
 * range and written as the property named by getNavSizeKey(). A toast echoes it, sizeDialog closes
 * and a reboot notice follows.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class NavSizeConfirmListener implements View.OnClickListener {
    final NavBarFragment owner;

    NavSizeConfirmListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Works on a copy, so clamping leaves owner.currentNavSize unchanged.
        int sizeOfNavBar = owner.currentNavSize;
        // clamp to the allowed range
        if (sizeOfNavBar < owner.minNavSize) {
            sizeOfNavBar = owner.minNavSize;
        } else if (sizeOfNavBar > owner.maxNavSize) {
            sizeOfNavBar = owner.maxNavSize;
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
        // Clamping keeps the written property within minNavSize..maxNavSize, e.g. a currentNavSize
        // of 9 with maxNavSize 7 writes 7.
        RootShell.setProperty(owner.getNavSizeKey(), Integer.toString(sizeOfNavBar));
        owner.mNotifications.showShortToast("Nav Bar Size = " + sizeOfNavBar);
        owner.sizeDialog.dismiss();
        owner.mNotifications.showRebootNotification(owner.getContext());
    }
}
