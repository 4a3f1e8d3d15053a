/*
 * Moves the trigger's distance from the top up by one percent per click, up to topMax. It updates
 * the label and seek bar and writes "app_circle_bar_trigger_top" straight away.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class CircleBarTopUpListener implements View.OnClickListener {
    final TweaksFragment owner;

    CircleBarTopUpListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.triggerTop != owner.topMax) {
            owner.triggerTop = owner.triggerTop + 1;
            owner.topValueText.setText("From Top = " + owner.triggerTop + "%");
            owner.topSeekBar.setProgress(owner.triggerTop);
            Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_top", owner.triggerTop);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
        // Runs on every click, so a real step vibrates twice and a click at topMax vibrates once.
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
