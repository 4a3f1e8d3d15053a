/*
 * Positive-button handler for the whitelist dialog. It vibrates, joins the selected package names
 * with | into the system setting whitelist_app_circle_bar, and shows a toast listing them one per
 * line.
 */
package com.jaldavia.tweaks.settings;

import android.content.DialogInterface;
import android.provider.Settings;

class WhitelistSaveListener implements DialogInterface.OnClickListener {
    final TweaksFragment owner;

    WhitelistSaveListener(TweaksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        String whitelistString = TweaksFragment.join(owner.whitelistPreference.getValues(), "|");
        String savedString = TweaksFragment.join(owner.whitelistPreference.getValues(), ",\n");
        // Writing to Settings.System requires the app to hold permission to change system
        // settings; without it this call throws.
        Settings.System.putString(owner.getContext().getContentResolver(), "whitelist_app_circle_bar", whitelistString);
        owner.tweakUtils.showShortToast("Added to " + "App Circle Side Bar" + "\n" + savedString);
    }
}
