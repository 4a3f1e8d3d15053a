/*
 * Click handler that lowers the BLN times count in KernelTweaksFragment by one and updates its
 * label and seek bar to match.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BlnTimesMinusListener implements View.OnClickListener {
    final KernelTweaksFragment owner;
    BlnTimesMinusListener(KernelTweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Zero is the floor; a click at 0 changes nothing but still vibrates.
        if(owner.blnTimesValue != 0){
            owner.blnTimesValue -= 1;
            owner.blnTimesText.setText("BLN Times = " + String.valueOf(owner.blnTimesValue));
            owner.blnTimesSeek.setProgress(owner.blnTimesValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
