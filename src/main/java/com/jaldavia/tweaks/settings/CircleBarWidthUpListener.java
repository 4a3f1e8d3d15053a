/*
 * Widens the trigger by one percent per click, up to widthMax. It updates the label and seek bar
 * and writes "app_circle_bar_trigger_width" straight away, with no confirm step.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class CircleBarWidthUpListener implements View.OnClickListener {
    final TweaksFragment owner;

    CircleBarWidthUpListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.triggerWidth != owner.widthMax) {
            owner.triggerWidth = owner.triggerWidth + 1;
            owner.widthValueText.setText("Width = " + owner.triggerWidth + "%");
            owner.widthSeekBar.setProgress(owner.triggerWidth);
            Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_width", owner.triggerWidth);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
        // Runs on every click, so a real step vibrates twice and a click at widthMax vibrates
        // once.
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
