/*
 * Dialog button handler that vibrates for the owner's vibrationDuration, then dismisses and
 * cancels the dialog, whichever button was pressed.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;

    DismissCancelListener(TweaksMain main) {
        owner = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        dialog.dismiss();
        dialog.cancel();
    }
}
