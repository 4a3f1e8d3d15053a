/*
 * Writes the picker's color to the "tweaks_traffic_color" system setting, both during live changes
 * and on the final selection, using the StatusBarFragment for context, vibrator and duration.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import com.jaldavia.tweaks.Services.ColorPickerDialog;

class TrafficColorListener implements ColorPickerDialog.ColorListener {
    final StatusBarFragment owner;

    TrafficColorListener(StatusBarFragment owner){
        this.owner = owner;
    }
    @Override
    public void onColorChanged(int color) {
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_traffic_color", color);
    }

    @Override
    public void onColorSelected(int color) {
        // Only the final selection vibrates.
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_traffic_color", color);

    }
}
