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
        int sizeOfNavBar = owner.sizeValue;
        // clamp to the allowed range
        if (sizeOfNavBar < owner.sizeMin) {
            sizeOfNavBar = owner.sizeMin;
        } else if (sizeOfNavBar > owner.sizeMax) {
            sizeOfNavBar = owner.sizeMax;
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
        // Clamping keeps the written property within sizeMin..sizeMax, e.g. a sizeValue of 9 with
        // sizeMax 7 writes 7.
        RootShell.setProperty(owner.getSettingKey(), Integer.toString(sizeOfNavBar));
        owner.notifications.showShortToast("Nav Bar Size = " + owner.sizeValue);
        owner.sizeDialog.dismiss();
        owner.notifications.showRebootNotification(owner.getContext());
    }
}
