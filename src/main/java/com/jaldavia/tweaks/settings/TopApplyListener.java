/*
 * Confirms the trigger-top percentage from TweaksFragment's dialog. It stores triggerTop in
 * "app_circle_bar_trigger_top", sets "app_circle_bar_show_trigger" to 0, shows a toast and closes
 * the dialog.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class TopApplyListener implements View.OnClickListener {
    final TweaksFragment owner;
    TopApplyListener(TweaksFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Settings.System.putInt(owner.getContext().getContentResolver(),
                "app_circle_bar_trigger_top", owner.triggerTop);
        owner.vibrator.vibrate(owner.vibrationDuration);
        // The show-trigger flag is set to 0 on every apply, whatever its earlier value.
        Settings.System.putInt(owner.getContext().getContentResolver(),
                "app_circle_bar_show_trigger", 0);
        owner.vibrator.vibrate(owner.vibrationDuration);
        owner.tweakUtils.showShortToast("From Top = " + owner.triggerTop+"%");
        owner.topDialog.dismiss();
    }
}
