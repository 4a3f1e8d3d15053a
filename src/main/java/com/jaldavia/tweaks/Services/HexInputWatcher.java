/*
 * Parses the dialog's hex field on every text change and, once it holds a full color, pushes that
 * color to the dialog's sliderListener and moves the alpha slider to match.
 */
package com.jaldavia.tweaks.Services;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class HexInputWatcher implements TextWatcher {
    final ColorPickerDialog dialog;

    HexInputWatcher(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void onTextChanged(CharSequence editable, int start, int before, int count) {
        try {
            String hexInput = editable.toString().replace("#", "");
            // Only 6 or 8 digits are parsed after every "#" is stripped, so partial input while
            // typing is skipped, and a NumberFormatException is swallowed below.
            if (hexInput.length() == 6 || hexInput.length() == 8) {
                int color = ColorPickerDialog.parseHexColor(dialog, hexInput);
                dialog.sliderListener.onSliderOneChanged(color);
                dialog.alphaSlider.setProgress(Color.alpha(color));
            }
        }
        catch (NumberFormatException nfe) {}
    }
}
