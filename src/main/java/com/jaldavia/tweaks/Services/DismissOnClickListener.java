/*
 * Click handler that dismisses the ColorPickerDialog given at construction, whichever view was
 * clicked.
 */
package com.jaldavia.tweaks.Services;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    final ColorPickerDialog dialog;

    DismissOnClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
