/*
 * Clears the app circle bar whitelist. It drops the key from the default shared preferences and
 * writes an empty string to the system setting of the same name. It then closes the dialog and
 * swaps in a new TweaksFragment so the screen is built again.
 */
package com.jaldavia.tweaks.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.jaldavia.tweaks.R;

class ResetWhitelistListener implements DialogInterface.OnClickListener {
    final TweaksFragment owner;

    ResetWhitelistListener(TweaksFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.vibrator.vibrate(owner.vibrationDuration);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(owner.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("whitelist_app_circle_bar");
        // apply() writes to disk asynchronously, but the in-memory preferences lack the key at
        // once.
        editor.apply();
        Settings.System.putString(owner.getContext().getContentResolver(), "whitelist_app_circle_bar", "");
        dialog.dismiss();
        dialog.cancel();
        // addToBackStack lets Back return to the previous fragment instance.
        owner.getFragmentManager().beginTransaction()
                .replace(R.id.container, new TweaksFragment())
                .addToBackStack(null).commit();
    }
}
