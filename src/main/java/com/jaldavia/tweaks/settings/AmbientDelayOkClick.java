/*
 * Handles OK in the ambient delay dialog. It writes delayUnits as milliseconds through
 * RootShell.setProperty under delayKey, shows a toast, closes delayDialog and then shows the
 * reboot notification.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class AmbientDelayOkClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientDelayOkClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Each unit is 100 ms, so delayUnits 7 writes "700".
        final int milliseconds = this.owner.delayUnits * 100;
        RootShell.setProperty(this.owner.
                delayKey, Integer.toString(milliseconds));
        this.owner.settingsUtil.showShortToast("Ambient Delay = " + String
                .valueOf
                        (this.owner.delayUnits * 100) + "ms");
        this.owner.delayDialog.dismiss();
        this.owner.settingsUtil.showRebootNotification(this.owner.getContext());
    }
}
