/*
 * Raises the owner's delayUnits by one until it equals delayMax, then refreshes the label and
 * moves delaySeekBar to match.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientDelayPlusClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientDelayPlusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (this.owner.delayUnits != this.owner
                .delayMax) {
            this.owner.delayUnits++;
            // The label shows units times 100, so 3 units reads "300ms".
            this.owner.delayValue.setText("Ambient Delay = " + String.valueOf(this.owner
                    .delayUnits * 100) + "ms");
            this.owner.delaySeekBar.setProgress(this.owner.delayUnits);
        }
    }
}
