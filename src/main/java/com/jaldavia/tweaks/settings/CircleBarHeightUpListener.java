/*
 * Raises the trigger height by one percent per click, up to heightMax. It updates the label and
 * seek bar and writes the system setting at once, so each step takes effect before any
 * confirmation.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class CircleBarHeightUpListener implements View.OnClickListener {
    final TweaksFragment owner;

    CircleBarHeightUpListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.triggerHeight != owner.heightMax) {
            owner.triggerHeight = owner.triggerHeight + 1;
            owner.heightValueText.setText("Height = " + owner.triggerHeight + "%");
            owner.heightSeekBar.setProgress(owner.triggerHeight);
            Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_height", owner.triggerHeight);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
        // This pulse runs on every click, so a real step vibrates twice and a click at heightMax
        // vibrates once.
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
