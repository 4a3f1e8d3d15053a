/*
 * Click handler that lowers the BLN level in KernelTweaksFragment by one and updates its label and
 * seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class LevelMinusListener implements View.OnClickListener {
    final KernelTweaksFragment owner;
    LevelMinusListener(KernelTweaksFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Stops at 0; every click vibrates, even at the floor.
        if(owner.levelValue != 0){
            owner.levelValue -= 1;
            owner.blnLevelText.setText("BLN Level = " + String.valueOf(owner.levelValue));
            owner.blnLevelSeek.setProgress(owner.levelValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
