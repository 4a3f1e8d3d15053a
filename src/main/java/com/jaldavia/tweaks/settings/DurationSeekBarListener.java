/*
 * Mirrors seek-bar movement into PowerFragment's pending second duration and its label; only
 * progress changes are handled, and the touch start and stop callbacks do nothing.
 */
package com.jaldavia.tweaks.settings;

import android.widget.SeekBar;

class DurationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PowerFragment owner;

    DurationSeekBarListener(PowerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.vibration2Value.setText("Haptic Feedback Duration 2 = " + String.valueOf(progress) + "ms");
        // The apply listener reads this field, so dragging alone writes nothing to the system.
        owner.vibration2Progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
