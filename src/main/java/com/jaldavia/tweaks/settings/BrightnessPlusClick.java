/*
 * Raises the owner's brightnessLevel by one until it equals brightnessMax, then refreshes the
 * label and seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class BrightnessPlusClick implements View.OnClickListener {
    final PowerFragment owner;

    BrightnessPlusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.brightnessLevel != this.owner
                .brightnessMax) {
            this.owner.brightnessLevel++;
            // Brightness is shown raw, with no unit scaling, so 12 reads "Brightness Value = 12".
            this.owner.brightnessValue
                    .setText("Brightness Value = " + String.valueOf(this.owner
                            .brightnessLevel));
            this.owner.brightnessSeekBar.setProgress(this.owner
                    .brightnessLevel);
        }
    }
}
