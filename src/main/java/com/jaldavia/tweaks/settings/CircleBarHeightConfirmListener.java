/*
 * Stores the selected trigger height in the system setting "app_circle_bar_trigger_height" and
 * sets "app_circle_bar_show_trigger" to 0. It then toasts the percentage and closes heightDialog.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class CircleBarHeightConfirmListener implements View.OnClickListener {
    final TweaksFragment owner;

    CircleBarHeightConfirmListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_height", owner.triggerHeight);
        // A vibration follows each of the two writes, so one confirm gives two pulses.
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_show_trigger", 0);
        owner.vibrator.vibrate(owner.vibrationDuration);
        owner.tweakUtils.showShortToast("Height = " + owner.triggerHeight + "%");
        owner.heightDialog.dismiss();
    }
}
