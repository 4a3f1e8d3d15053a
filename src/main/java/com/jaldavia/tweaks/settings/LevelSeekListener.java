/*
 * Mirrors each progress change of the BLN level seek bar into levelValue and its label, ignoring
 * fromUser, so LevelApplyListener later writes whatever value the bar last reported.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KernelTweaksFragment owner;
    LevelSeekListener(KernelTweaksFragment owner){
        this.owner = owner;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String labeltext = "BLN Level =" + String.valueOf(progress);
        owner.blnLevelText.setText(labeltext);
        owner.levelValue = progress;
    }

    /**
     * No touch handling is needed.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
