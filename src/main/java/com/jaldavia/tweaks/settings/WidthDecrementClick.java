/*
 * Lowers the owning fragment's triggerWidth by one per click, stopping at 0. It mirrors the new
 * value to the label, the seek bar and the app_circle_bar_trigger_width system setting.
 */
package com.jaldavia.tweaks.settings;

import android.provider.Settings;
import android.view.View;

class WidthDecrementClick implements View.OnClickListener {
    final TweaksFragment owner;

    WidthDecrementClick(TweaksFragment outerInstance) {
        owner = outerInstance;
    }
    @Override
    public void onClick(View v) {
        // At 0 nothing is changed, so 1 becomes 0 and then stays at 0; the vibrate after this
        // block runs on every click.
        if (owner.triggerWidth !=0) {
            owner.triggerWidth--;
            owner.widthValueText.setText("Width = " + owner.triggerWidth + "%");
            owner.widthSeekBar.setProgress(owner.triggerWidth);
            Settings.System.putInt(owner.getContext().getContentResolver(), "app_circle_bar_trigger_width", owner.triggerWidth);
            owner.vibrator.vibrate(owner.vibrationDuration);}
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
