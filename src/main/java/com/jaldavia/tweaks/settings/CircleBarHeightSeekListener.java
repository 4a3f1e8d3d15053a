/*
 * Mirrors the seek bar into triggerHeight and its label, and writes
 * "app_circle_bar_trigger_height" on every progress change, so dragging applies the height live.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.widget.SeekBar;

class CircleBarHeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TweaksFragment owner;

    CircleBarHeightSeekListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.heightValueText.setText("Height = " + progress + "%");
        owner.triggerHeight = progress;
        Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_height", owner.triggerHeight);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
