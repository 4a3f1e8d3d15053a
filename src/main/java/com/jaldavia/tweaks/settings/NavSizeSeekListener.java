package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

/**
 * Keeps navSizeValueText and currentNavSize in step with the bar. The property itself is applied later by
 * NavSizeConfirmListener.
 */
class NavSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final NavBarFragment owner;

    NavSizeSeekListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.navSizeValueText.setText(Integer.toString(progress) + "/" + Integer.toString(owner.maxNavSize));
        owner.currentNavSize = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
