/*
 * Raises the owner's ambientDurationSeconds by one until it equals ambientDurationMax, then
 * refreshes the label and seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientDurationPlusClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientDurationPlusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.ambientDurationSeconds != this.owner
                .ambientDurationMax) {
            this.owner.ambientDurationSeconds++;
            // The stored value is whole seconds, so the label multiplies by 1000 rather than 100:
            // a value of 4 reads "4000ms".
            this.owner.ambientDurationValue
                    .setText("Ambient Duration = " + String.valueOf(this.owner
                            .ambientDurationSeconds * 1000) + "ms");
            this.owner.ambientDurationSeekBar.setProgress(this.owner
                    .ambientDurationSeconds);
        }
    }
}
