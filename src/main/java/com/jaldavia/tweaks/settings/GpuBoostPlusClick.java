/*
 * Moves the GPU boost level up by one and keeps the fragment's gpuValue, its label and its seek
 * bar in step. All state lives on KernelTweaksFragment; this listener only reads and writes it.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Plus button for the GPU boost level.
 */
class GpuBoostPlusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    GpuBoostPlusClick(KernelTweaksFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Steps up by one until gpuValue equals gpuMax. The vibration plays on every click.
        if (owner.gpuValue != owner.gpuMax) {
            owner.gpuValue = owner.gpuValue + 1;
            // With gpuValue 2 the label reads "0 - disabled, 3 - aggressive: 2".
            owner.gpuBoostText.setText(String.valueOf("0 - disabled, 3 - aggressive: " + String.valueOf(owner.gpuValue)));
            // Moving the seek bar after the field keeps both showing the same number.
            owner.gpuBoostSeek.setProgress(owner.gpuValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
