/*
 * Saves picker colors into the "tweaks_qs_color" system setting through the StatusBarFragment's
 * content resolver. Only the final pick vibrates and asks settingsHelper to show its SystemUI
 * notification; live changes do neither.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import com.jaldavia.tweaks.Services.ColorPickerDialog;

class QsColorListener implements ColorPickerDialog.ColorListener {
    final StatusBarFragment owner;
    QsColorListener(StatusBarFragment owner){
        this.owner = owner;
    }
    @Override
    public void onColorChanged(int color) {
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_qs_color", color);
    }

    @Override
    public void onColorSelected(int color) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(
                owner.getContext().getContentResolver(),
                "tweaks_qs_color", color);
        owner.settingsHelper.showSystemUiNotification(owner.getContext());
    }
}
