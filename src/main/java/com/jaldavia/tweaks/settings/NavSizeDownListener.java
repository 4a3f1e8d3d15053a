package com.jaldavia.tweaks.settings;

import android.view.View;

/**
 * Steps the size down by one and stops at sizeMin. The != test relies on sizeValue starting within
 * range.
 */
class NavSizeDownListener implements View.OnClickListener {
    final NavBarFragment owner;

    NavSizeDownListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.sizeValue != owner.sizeMin) {
            owner.sizeValue--;
            owner.sizeText.setText(Integer.toString(owner.sizeValue) + "/" + Integer.toString(owner.sizeMax));
            owner.sizeSeekBar.setProgress(owner.sizeValue);
            owner.vibrator.vibrate(owner.vibrationDuration);
        }
    }
}
