/*
 * Handles OK in the ambient fade-out dialog. It vibrates, writes fadeOutUnits as milliseconds
 * under fadeOutKey through RootShell and shows a toast.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class AmbientOutDurationOkClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientOutDurationOkClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.vibrator.vibrate(this.owner.
                vibrationDurationMs);
        // fadeOutUnits 6 becomes 600 and is written as the string "600".
        final int milliseconds = this.owner.fadeOutUnits * 100;
        RootShell.setProperty(this.owner.
                fadeOutKey, Integer
                .toString(milliseconds));
        this.owner.settingsUtil.showShortToast("Ambient Out Duration = " + String
                .valueOf
                        (this.owner.fadeOutUnits * 100) + "ms");
        // The dialog closes before the reboot notification appears.
        this.owner.fadeOutDialog.dismiss();
        this.owner.settingsUtil.showRebootNotification(this.owner.getContext());
    }
}
