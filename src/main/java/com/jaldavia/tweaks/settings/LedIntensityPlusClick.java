/*
 * Moves the LED intensity up by one and keeps the fragment's ledValue, its label and its seek bar
 * in step. All state lives on KernelTweaksFragment; this listener only reads and writes it.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Plus button for the LED intensity dialog.
 */
class LedIntensityPlusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    LedIntensityPlusClick(KernelTweaksFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Steps up by one. Once ledValue equals ledMax nothing changes, but the vibration still
        // plays.
        if (owner.ledValue != owner.ledMax) {
            owner.ledValue = owner.ledValue + 1;
            // With ledValue 5 the label reads "LED Intensity -5".
            owner.ledIntenseText.setText("LED Intensity -" + String.valueOf(owner.ledValue));
            // Moving the seek bar after the field keeps both showing the same number.
            owner.ledIntenseSeek.setProgress(owner.ledValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
