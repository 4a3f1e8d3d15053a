package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Steps the nav bar size up by one and stops at sizeMax. It vibrates only when the value changed.
 */
class NavSizeUpListener implements View.OnClickListener {
    final NavBarFragment owner;

    NavSizeUpListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.sizeValue != owner.sizeMax) {
            owner.sizeValue++;
            owner.sizeText.setText(Integer.toString(owner.sizeValue) + "/" + Integer.toString(owner.sizeMax));
            owner.sizeSeekBar.setProgress(owner.sizeValue);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
    }
}
