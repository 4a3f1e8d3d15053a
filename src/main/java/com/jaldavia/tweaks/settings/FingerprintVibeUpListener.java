/*
 * Lengthens the fingerprint vibration duration by one per click, up to fpVibMax, and updates the
 * label and seek bar.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class FingerprintVibeUpListener implements View.OnClickListener {
    final KernelTweaksFragment owner;

    FingerprintVibeUpListener(KernelTweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.fpVibValue != owner.fpVibMax) {
            owner.fpVibValue = owner.fpVibValue +1;
            owner.fpVibText.setText(String.valueOf("FingerPrint Vibe Duration = " + String.valueOf(owner.fpVibValue) + "ms"));
            owner.fpVibSeek.setProgress(owner.fpVibValue);
        }
        // Vibrates for fpVibValue milliseconds instead of vibrationDuration, so each click
        // previews the setting; a value of 40 gives a 40 ms pulse.
        owner.vibrator.vibrate(owner.fpVibValue);
    }
}
