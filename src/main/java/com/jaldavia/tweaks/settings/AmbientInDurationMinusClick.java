/*
 * Lowers the owner's fadeInUnits by one and refreshes fadeInValue and fadeInSeekBar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientInDurationMinusClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientInDurationMinusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // At zero the click does nothing, so the count never goes negative. For example, 1 becomes
        // 0 and the label reads "0ms".
        if (this.owner.fadeInUnits != 0) {
            this.owner.fadeInUnits--;
            this.owner.fadeInValue
                    .setText("Ambient In Duration = " + String.valueOf(this.owner
                            .fadeInUnits * 100) + "ms");
            this.owner.fadeInSeekBar.setProgress(this.owner.fadeInUnits);
        }
    }
}
