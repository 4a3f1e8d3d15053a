/*
 * Raises the owner's fadeOutUnits by one until it equals fadeOutMax, refreshing the millisecond
 * label and seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class AmbientOutDurationPlusClick implements View.OnClickListener {
    final PowerFragment owner;

    AmbientOutDurationPlusClick(PowerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Unlike the minus handler, this handler does not vibrate.
        if (this.owner.fadeOutUnits != this.owner
                .fadeOutMax) {
            this.owner.fadeOutUnits++;
            this.owner.fadeOutValue
                    .setText("Ambient Out Duration = " + String.valueOf(this.owner
                            .fadeOutUnits * 100) + "ms");
            this.owner.fadeOutSeekBar.setProgress(this.owner.fadeOutUnits);
        }
    }
}
