/*
 * Handles OK in the ambient fade-in dialog. It writes fadeInUnits, converted to milliseconds, as a
 * property through RootShell, then confirms with a toast.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class AmbientInDurationOkClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientInDurationOkClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Tenths of a second: fadeInUnits 4 writes "400" to fadeInKey. The dialog closes before
        // showRebootNotification runs.
        final int milliseconds = this.owner.fadeInUnits * 100;
        RootShell.setProperty(this.owner.
                fadeInKey, Integer
                .toString(milliseconds));
        // The toast recomputes the same product, so it always matches the string just written.
        this.owner.settingsUtil.showShortToast("Ambient In Duration = " + String
                .valueOf
                        (this.owner.fadeInUnits * 100) + "ms");
        this.owner.fadeInDialog.dismiss();
        this.owner.settingsUtil.showRebootNotification(this.owner.getContext());
    }
}
