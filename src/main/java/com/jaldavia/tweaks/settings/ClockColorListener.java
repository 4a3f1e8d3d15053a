/*
 * Stores picker colors in the "tweaks_clock_color" system setting through the StatusBarFragment's
 * content resolver. Live changes are written silently, while the final selection also vibrates and
 * shows a toast asking the user to pull down the status bar.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import com.jaldavia.tweaks.Services.ColorPickerDialog;

class ClockColorListener implements ColorPickerDialog.ColorListener {
    final StatusBarFragment owner;
    ClockColorListener(StatusBarFragment owner){
        this.owner = owner;
    }
    @Override
    public void onColorChanged(int color) {
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_clock_color", color);
    }

    @Override
    public void onColorSelected(int color) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_clock_color", color);
        owner.settingsHelper.showShortToast("Pull StatusBar To Refresh");
    }
}
