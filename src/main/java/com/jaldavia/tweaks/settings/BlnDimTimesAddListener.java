/*
 * Click handler that raises the BLN dim-times count held in KernelTweaksFragment by one and
 * mirrors it into that fragment's label and seek bar; nothing is written to the device here.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BlnDimTimesAddListener implements View.OnClickListener {
    final KernelTweaksFragment owner;
    BlnDimTimesAddListener(KernelTweaksFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Stops at blnDimTimesMax: with a max of 5, a value of 4 becomes 5 and later clicks leave
        // it at 5.
        if(owner.blnDimTimesValue != owner.blnDimTimesMax){
            owner.blnDimTimesValue += 1;
            String labeltext = "BLN Dim Times = " + String.valueOf(owner.blnDimTimesValue);
            owner.blnDimTimesText.setText(String.valueOf(labeltext));
            owner.blnDimTimesSeek.setProgress(owner.blnDimTimesValue);
        }
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
