/*
 * Handles OK in the GPU boost dialog. It saves gpuValue through RootShell.saveEchoValue to
 * gpuBoostPath under gpuBoostKey, shows a toast and then closes gpuDialog.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class GpuBoostOkClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    GpuBoostOkClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // A gpuValue of 2 is written as the string "2".
        String val = Integer.toString(this.owner
                .gpuValue);
        // The path here is read from a field, while the BLN handlers call getter methods.
        RootShell.saveEchoValue(val, this.owner.
                gpuBoostPath, this.owner.gpuBoostKey,
                owner.getContext());
        this.owner.notifications.showShortToast("GPU BOOST = " + String.valueOf
                (this.owner.gpuValue));
        // showRebootNotification runs only when ROOTACCESS is false or absent, since absent defaults to
        // false.
        if (!this.owner.getContext().getSharedPreferences
                ("TweaksSettings", Context.MODE_PRIVATE).getBoolean("ROOTACCESS", false)) {
            this.owner.notifications.showRebootNotification(owner.getContext());
        }
        this.owner.gpuDialog.dismiss();
    }
}
