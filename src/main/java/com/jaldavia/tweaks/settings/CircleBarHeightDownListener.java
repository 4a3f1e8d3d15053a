/*
 * Lowers the trigger height by one percent per click, down to 0. It updates the label and seek bar
 * and writes the system setting at once, so each step takes effect before any confirmation.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class CircleBarHeightDownListener implements View.OnClickListener {
    final TweaksFragment owner;

    CircleBarHeightDownListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.triggerHeight != 0) {
            owner.triggerHeight = owner.triggerHeight - 1;
            owner.heightValueText.setText("Height = " + owner.triggerHeight + "%");
            owner.heightSeekBar.setProgress(owner.triggerHeight);
            Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_height", owner.triggerHeight);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
        // This pulse runs on every click, so a real step vibrates twice and a click at 0 vibrates
        // once.
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
