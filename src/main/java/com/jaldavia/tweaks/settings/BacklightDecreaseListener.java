/*
 * Click handler that lowers the owner's dimmerValue by one, never below 10, and mirrors it into
 * dimmerText and dimmerSeek. It vibrates on every click, even at the floor.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BacklightDecreaseListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    BacklightDecreaseListener(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dimmerValue > 10) {
            owner.dimmerValue--;
            owner.dimmerText.setText("Backlight Dimmer = " + String.valueOf(owner.dimmerValue));
            owner.dimmerSeek.setProgress(owner.dimmerValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
