/*
 * Dialog button handler for the donation link; the TweaksMain it was built with supplies the
 * vibrator, the vibration length and paypalUrl, and the dialog is dismissed only after
 * startActivity has returned.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DonateLinkListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;

    DonateLinkListener(TweaksMain main) {
        owner = main;
    }

    /**
     * Vibrates, opens owner.paypalUrl, then dismisses the dialog, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.vibrator.vibrate(owner.vibrationDuration);

        Intent intentDonate = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.paypalUrl));
        owner.startActivity(intentDonate);
        dialog.dismiss();
    }
}
