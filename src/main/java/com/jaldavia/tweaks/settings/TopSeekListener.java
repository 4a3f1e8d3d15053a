/*
 * Every progress change of the top-trigger seek bar, from the user or from code, updates the
 * label, triggerTop and the "app_circle_bar_trigger_top" system setting immediately, so the value
 * is stored before any apply click.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.widget.SeekBar;

class TopSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TweaksFragment owner;
    TopSeekListener(TweaksFragment owner){
        this.owner = owner;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.topValueText.setText("From Top = " + progress+"%");
        owner.triggerTop = progress;

        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "app_circle_bar_trigger_top",
                owner.triggerTop);
    }

    /**
     * Touch start and stop are unused.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
