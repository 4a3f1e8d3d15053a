/*
 * Raises the owner's fadeInUnits by one, up to fadeInMax, and refreshes the millisecond label and
 * fadeInSeekBar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientInDurationPlusClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientInDurationPlusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The increment happens only while the value differs from fadeInMax. With a max of 10, 9
        // becomes 10 and any later click does nothing.
        if (this.owner.fadeInUnits != this.owner
                .fadeInMax) {
            this.owner.fadeInUnits++;
            this.owner.fadeInValue
                    .setText("Ambient In Duration = " + String.valueOf(this.owner
                            .fadeInUnits * 100) + "ms");
            this.owner.fadeInSeekBar.setProgress(this.owner.fadeInUnits);
        }
    }
}
