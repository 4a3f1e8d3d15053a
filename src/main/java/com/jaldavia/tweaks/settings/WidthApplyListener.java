/*
 * Confirms the trigger width from TweaksFragment's dialog. triggerWidth goes into
 * "app_circle_bar_trigger_width" and "app_circle_bar_show_trigger" is set to 0; then a toast shows
 * the percentage and the dialog is dismissed.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class WidthApplyListener implements View.OnClickListener {
    final TweaksFragment owner;
    WidthApplyListener(TweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Settings.System.putInt(owner.getContext().getContentResolver(),
                "app_circle_bar_trigger_width",
                owner.triggerWidth);
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(owner.getContext().getContentResolver(),
                "app_circle_bar_show_trigger", 0);
        owner.vibrator.vibrate(owner.vibrationDuration);
        // For example, a triggerWidth of 40 shows "Width = 40%".
        owner.tweakUtils.showShortToast("Width = " + owner.triggerWidth+"%");
        owner.widthDialog.dismiss();
    }
}
