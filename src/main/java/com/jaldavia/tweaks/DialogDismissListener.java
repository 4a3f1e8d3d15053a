/*
 * Dialog button handler for TweaksMain. It dismisses the dialog, vibrates for the owner's
 * vibrationDuration, then cancels it, whichever button was pressed.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;

    DialogDismissListener(TweaksMain main) {
        owner = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.vibrator.vibrate(owner.vibrationDuration);
        dialog.cancel();
    }
}
