package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Lowers the dimmer by one per click, never below 10, and keeps the label and seek bar matching
 * the value.
 */
class BacklightDecreaseListener implements View.OnClickListener {
    final KernelTweaksFragment dimmerFragment;

    BacklightDecreaseListener(KernelTweaksFragment dimmerFragment) {
        this.dimmerFragment = dimmerFragment;
    }

    @Override
    public void onClick(View v) {
        if (dimmerFragment.dimmerValue > 10) {
            dimmerFragment.dimmerValue--;
            dimmerFragment.dimmerText.setText("Backlight Dimmer = " + String.valueOf(dimmerFragment.dimmerValue));
            dimmerFragment.dimmerSeek.setProgress(dimmerFragment.dimmerValue);
        }
        // Vibrates on every click, even when the value is already at the floor.
        dimmerFragment.vibrator.vibrate(dimmerFragment.vibrationDuration);
    }
}
