/*
 * Saves a picked colour, as its full int value, in the system setting "tweaks_decor_colour" and
 * then shows the SystemUI notice.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;

import com.jaldavia.tweaks.Services.ColorPickerDialog;

class DecorColourPickListener implements ColorPickerDialog.ColorListener {
    final TweaksFragment owner;

    DecorColourPickListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onColorChanged(int newColour) {

    }

    @Override
    public void onColorSelected(int newColour) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        Settings.System.putInt(owner.getContext().getContentResolver(), "tweaks_decor_colour", newColour);
        owner.tweakUtils.showSystemUiNotification(owner.getContext());
    }
}
