package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Steps the size down by one and stops at minNavSize. The != test relies on currentNavSize starting within
 * range.
 */
class NavSizeDownListener implements View.OnClickListener {
    final NavBarFragment owner;

    NavSizeDownListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.currentNavSize != owner.minNavSize) {
            owner.currentNavSize--;
            owner.navSizeValueText.setText(Integer.toString(owner.currentNavSize) + "/" + Integer.toString(owner.maxNavSize));
            owner.navSizeSeekBar.setProgress(owner.currentNavSize);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
    }
}
