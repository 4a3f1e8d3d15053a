/*
 * Raises the audio gain by one per click, up to audioGainMax, and keeps the label and seek bar in
 * step; every click vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AudioGainUpListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    AudioGainUpListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // At audioGainMax the click only vibrates; the value, label and bar stay as they are.
        if(owner.audioGainValue != owner.audioGainMax) {
            owner.audioGainValue = owner.audioGainValue +1;
            owner.audioGainText.setText(String.valueOf("Audio Gain = +" + String.valueOf(owner.audioGainValue)));
            owner.audioGainSeek.setProgress(owner.audioGainValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
