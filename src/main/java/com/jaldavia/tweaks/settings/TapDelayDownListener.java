/*
 * Lowers the DT2S second-tap delay by one per click, stopping at 0, and keeps the label and seek
 * bar in step; every click vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class TapDelayDownListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    TapDelayDownListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // At 0 the click only vibrates and leaves the value as it is.
        if(owner.dt2slValue != 0) {
            owner.dt2slValue = owner.dt2slValue -1;
            owner.dt2slText.setText("DT2S 2nd Tap Delay (higher is longer) = " + String.valueOf(owner.dt2slValue));
            owner.dt2slSeek.setProgress(owner.dt2slValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
