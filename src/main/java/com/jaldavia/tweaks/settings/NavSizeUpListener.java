package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Steps the nav bar size up by one and stops at maxNavSize. It vibrates only when the value changed.
 */
class NavSizeUpListener implements View.OnClickListener {
    final NavBarFragment owner;

    NavSizeUpListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.currentNavSize != owner.maxNavSize) {
            owner.currentNavSize++;
            owner.navSizeValueText.setText(Integer.toString(owner.currentNavSize) + "/" + Integer.toString(owner.maxNavSize));
            owner.navSizeSeekBar.setProgress(owner.currentNavSize);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
    }
}
