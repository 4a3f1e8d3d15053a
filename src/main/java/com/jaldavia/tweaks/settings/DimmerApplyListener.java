/*
 * Applies the backlight dimmer value chosen in KernelTweaksFragment's dialog. The number is
 * written as decimal text to dimmerMinPath through RootShell.saveEchoValue under dimmerLevelKey,
 * then confirmed with a toast, and the dialog is closed.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import com.jaldavia.tweaks.shell.RootShell;

class DimmerApplyListener implements View.OnClickListener {
    final KernelTweaksFragment owner;
    DimmerApplyListener(KernelTweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        int value = owner.dimmerValue;
        String filename = owner.dimmerMinPath;
        String writedata = Integer.toString(value);
        RootShell.saveEchoValue(writedata,filename, owner.dimmerLevelKey,owner.getContext());
        owner.notifications.showShortToast("Backlight Dimmer = "+String.valueOf(owner.dimmerValue));
        SharedPreferences prefs = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // ROOTACCESS defaults to false when it was never stored, so without that flag a reboot
        // notification is shown.
        boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);
        if (!rootAccess){
            owner.notifications.showRebootNotification(owner.getContext());
        }
        owner.dimmerDialog.dismiss();
    }
}
