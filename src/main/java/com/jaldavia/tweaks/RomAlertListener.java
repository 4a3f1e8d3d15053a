/*
 * Dialog button handler that vibrates, then stores SeenRomAlert as true in the given preferences,
 * then dismisses and cancels the dialog.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RomAlertListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;
    final SharedPreferences preferences;

    RomAlertListener(TweaksMain main, SharedPreferences sharedPreferences) {
        owner = main;
        preferences = sharedPreferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.vibrator.vibrate(owner.vibrationDuration);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean("SeenRomAlert", true).apply();
        dialog.dismiss();
        dialog.cancel();
    }
}
