/*
 * Click handler that lowers KernelTweaksFragment's GPU boost value by one and refreshes its label
 * and seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class GpuMinusListener implements View.OnClickListener {
    final KernelTweaksFragment owner;
    GpuMinusListener(KernelTweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Never goes below 0; the label text describes 0 as disabled and 3 as aggressive.
        if(owner.gpuValue != 0){
            owner.gpuValue -= 1;
            String labeltext = "0 - disabled, 3 - aggressive: " + String.valueOf(owner.gpuValue);
            owner.gpuBoostText.setText(labeltext);
            owner.gpuBoostSeek.setProgress(owner.gpuValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
