/*
 * Dialog button handler that dismisses the dialog, vibrates for the owner's vibrationDuration, and
 * stores SeenFreeloader2 as true in the given preferences. apply() makes the value visible in
 * memory at once.
 */
package com.jaldavia.tweaks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class SeenFreeloader2Listener implements DialogInterface.OnClickListener {
    final TweaksMain owner;
    final SharedPreferences preferences;

    SeenFreeloader2Listener(TweaksMain main, SharedPreferences sharedPreferences) {
        owner = main;
        preferences = sharedPreferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        owner.vibrator.vibrate(owner.vibrationDuration);
        preferences.edit().putBoolean("SeenFreeloader2", true).apply();
    }
}
