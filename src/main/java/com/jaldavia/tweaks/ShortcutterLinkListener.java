/*
 * Dialog button handler that sends the user to shortcutterPlayUrl through an ACTION_VIEW intent
 * started from TweaksMain. Unlike DonateLinkListener, it starts the intent first and vibrates
 * afterwards, using the same vibrator and vibrationDuration from the owner activity.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ShortcutterLinkListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;

    ShortcutterLinkListener(TweaksMain main) {
        owner = main;
    }

    /**
     * Opens shortcutterPlayUrl and vibrates. The pressed button is ignored, and no dismiss is
     * called here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(owner.shortcutterPlayUrl));
        owner.startActivity(storeIntent);
        owner.vibrator.vibrate(owner.vibrationDuration);
    }
}
