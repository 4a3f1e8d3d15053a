/*
 * Raises the owner's blnSpeedValue by one up to a ceiling chosen per click, then refreshes the
 * label and bar and vibrates.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

import com.jaldavia.tweaks.shell.FileUtils;

class BlnSpeedPlusClick implements View.OnClickListener {
    final KernelTweaksFragment owner;

    BlnSpeedPlusClick(KernelTweaksFragment owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        // The ceiling is recomputed each time: 2 when blnSpeedPath exists according to
        // FileUtils.exists with true, otherwise 9. With the file present, 1 becomes 2, then clicks
        // stop.
        this.owner.blnSpeedMax = FileUtils
                .exists(this.owner.blnSpeedPath, true) ? 2 : 9;
        if (this.owner.blnSpeedValue != this.owner.blnSpeedMax) {
            this.owner.blnSpeedValue++;
            this.owner.blnSpeedText.setText(String.valueOf("BLN Speed (higher is faster) = " +
                    String.valueOf(this.owner.blnSpeedValue)));
            this.owner.blnSpeedSeek.setProgress(this.owner.blnSpeedValue);
        }
        this.owner.vibrator.vibrate(this.owner.vibrationDuration);
    }
}
