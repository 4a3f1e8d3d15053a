/*
 * Writes the picker's color to the "tweaks_tile_color_off" system setting, both during live
 * changes and on confirmation, using the StatusBarFragment for context, vibrator and duration.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import com.jaldavia.tweaks.Services.ColorPickerDialog;

class TileColorOffListener implements ColorPickerDialog.ColorListener {
    final StatusBarFragment owner;

    TileColorOffListener(StatusBarFragment owner){
        this.owner = owner;
    }
    @Override
    public void onColorChanged(int color) {
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_tile_color_off", color);
    }

    @Override
    public void onColorSelected(int color) {
        // Only the confirmed choice vibrates.
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_tile_color_off", color);
    }
}
