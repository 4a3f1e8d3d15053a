/*
 * Steps the pending second duration down by one from a dialog button, keeping the fragment field,
 * the label and the seek bar in step, then buzzes for the result as a preview.
 */
package com.jaldavia.tweaks.settings;

import android.view.View;

class Duration2DecreaseClickListener implements View.OnClickListener {
    final PowerFragment owner;

    Duration2DecreaseClickListener(PowerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.vibration2Progress != 0) {
            owner.vibration2Progress = owner.vibration2Progress - 1;
            owner.vibration2Value.setText("Haptic Feedback Duration 2 = " + String.valueOf(owner.vibration2Progress) + "ms");
            owner.vibration2SeekBar.setProgress(owner.vibration2Progress);
        }
        // Buzzes even when the value is already 0 and nothing changed.
        owner.vibrator.vibrate(owner.vibration2Progress);
    }
}
