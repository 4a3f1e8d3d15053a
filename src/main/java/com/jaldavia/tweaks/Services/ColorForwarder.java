/*
 * Relays both slider callbacks unchanged to the dialog's colorListener, reading that field at each
 * call, so a listener assigned later takes effect at once and a null one throws.
 */
package com.jaldavia.tweaks.Services;

/**
 * Forwards color events to the dialog's color listener.
 */
class ColorForwarder implements ColorPickerDialog.ColorListener {

    final ColorPickerDialog dialog;

    ColorForwarder(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSliderOneChanged(int color) {
        dialog.colorListener.onSliderOneChanged(color);
    }

    @Override
    public void onSliderTwoChanged(int color) {
        dialog.colorListener.onSliderTwoChanged(color);
    }

}
