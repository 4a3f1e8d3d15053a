/*
 * Raises the analog gain by one per click, up to analogMax, and keeps the label and seek bar in
 * step; every click vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AnalogGainUpListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    AnalogGainUpListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // At analogMax the click changes nothing; with a max of 5, a value of 5 stays 5.
        if(owner.analogGainValue != owner.analogMax) {
            owner.analogGainValue = owner.analogGainValue +1;
            owner.analogGainText.setText(String.valueOf("Analog Gain = +" + String.valueOf(owner.analogGainValue)));
            owner.analogGainSeek.setProgress(owner.analogGainValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
