/*
 * Applies the BLN level from KernelTweaksFragment's dialog. levelValue is written as text, through
 * RootShell.saveEchoValue under blnLevelKey, to the path returned by getBlnLevelPath; a toast
 * confirms it and the dialog is dismissed.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import com.jaldavia.tweaks.shell.RootShell;

class LevelApplyListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    LevelApplyListener(KernelTweaksFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String levelText = Integer.toString(owner.levelValue);
        String levelPath = owner.getBlnLevelPath();
        RootShell.saveEchoValue(levelText,levelPath,owner.blnLevelKey,owner.getContext());
        owner.notifications.showShortToast("BLN Level = "+String.valueOf(owner.levelValue));

        SharedPreferences prefs = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // A missing ROOTACCESS preference counts as false, which brings up the reboot
        // notification.
        boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);
        if (!rootAccess){
            owner.notifications.showRebootNotification(owner.getContext());
        }
        owner.blnLevelDialog.dismiss();
    }
}
