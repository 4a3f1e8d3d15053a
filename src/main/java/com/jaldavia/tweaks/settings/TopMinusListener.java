/*
 * Click handler that lowers TweaksFragment's triggerTop percentage by one and stores it at once in
 * "app_circle_bar_trigger_top", keeping the label and seek bar in step.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class TopMinusListener implements View.OnClickListener {
    final TweaksFragment owner;
    TopMinusListener(TweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Floor is 0. For example, 10 becomes 9 and the label reads "From Top = 9%", while at 0
        // nothing changes or is written.
        if(owner.triggerTop != 0){
            owner.triggerTop -= 1;
            owner.topValueText.setText("From Top = " + owner.triggerTop+"%");
            owner.topSeekBar.setProgress(owner.triggerTop);
            Settings.System.putInt(
                    owner.getContext().getContentResolver(),
                    "app_circle_bar_trigger_top",
                    owner.triggerTop);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
