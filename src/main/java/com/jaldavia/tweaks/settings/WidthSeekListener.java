/*
 * Keeps the owning fragment's triggerWidth in step with its seek bar, updating the width label and
 * the app_circle_bar_trigger_width system setting on each progress change.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.widget.SeekBar;

class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TweaksFragment owner;

    WidthSeekListener(TweaksFragment outerInstance) {
        owner = outerInstance;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code, as the decrement button does, also
        // rewrites the setting; the value is used as a percent exactly as given.
        owner.triggerWidth = progress;
        owner.widthValueText.setText("Width = " + owner.triggerWidth + "%");
        Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_width", owner.triggerWidth);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
