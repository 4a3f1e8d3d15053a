/*
 * Writes the picker's color to the "tweaks_tile_color_on" system setting, both while the color
 * changes and when it is confirmed, using the StatusBarFragment for context, vibrator and
 * duration.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import com.jaldavia.tweaks.Services.ColorPickerDialog;

class TileColorListener implements ColorPickerDialog.ColorListener {
    final StatusBarFragment owner;
    TileColorListener(StatusBarFragment owner){
        this.owner = owner;
    }
    @Override
    public void onColorChanged(int color) {
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_tile_color_on", color);
    }

    @Override
    public void onColorSelected(int color) {
        // Only the confirmed choice vibrates.
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_tile_color_on", color);
    }
}
