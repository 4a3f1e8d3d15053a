/*
 * Applies the second haptic-duration value chosen in a PowerFragment dialog. It reads the pending
 * level and the stored duration from the fragment and makes system writable. It writes both
 * through RootShell.setAccValues, then remounts read-only, updates the fragment, dismisses the
 * dialog and posts a reboot notice.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class Duration2ApplyClickListener implements View.OnClickListener {
    final PowerFragment owner;

    Duration2ApplyClickListener(PowerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The level picked in the dialog is written as the new value, and the fragment's stored
        // duration is passed alongside it as the current one.
        int hapticLevel = owner.vibration2Progress;
        int vibrationDurationMs = owner.vibration2DurationMs;
        SharedPreferences prefs = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // A missing stored version defaults to 23, which skips the vk_ key below.
        int androidVersion = prefs.getInt("androidVersion", 23);
        // System is made writable before the writes and read-only again (false) after them; any
        // added write must sit between the two calls.
        RootShell.remountSystem(true);
        RootShell.setAccValues("integer", "vibration_duration_2", Integer.toString(vibrationDurationMs), Integer.toString(hapticLevel));

        if (androidVersion > 23) {
            RootShell.setAccValues("integer", "vk_vibration_duration_2", Integer.toString(vibrationDurationMs), Integer.toString(hapticLevel));
        }
        RootShell.remountSystem(false);
        // The applied level becomes the stored duration, so the next apply passes it as the
        // current value.
        owner.vibration2DurationMs = hapticLevel;
        owner.settingsUtil.showShortToast("Haptic Feedback Duration 2 = " + String.valueOf(owner.vibration2Progress) + "ms");
        owner.vibration2Dialog.dismiss();
        owner.settingsUtil.showRebootNotification(owner.getContext());
    }
}
