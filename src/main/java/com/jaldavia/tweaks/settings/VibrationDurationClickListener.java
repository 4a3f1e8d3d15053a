/*
 * Applies the first haptic-duration value from PowerFragment's dialog. The pending level and the
 * stored duration go to RootShell.setAccValues under vibration_duration, and also under
 * vk_vibration_duration when the stored version is above 23. The fragment's duration is then
 * updated, the dialog dismissed and a reboot notice posted. Unlike the second-duration listener,
 * no remount brackets these writes.
 */
package com.jaldavia.tweaks.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaldavia.tweaks.shell.RootShell;

class VibrationDurationClickListener implements View.OnClickListener {
    final PowerFragment owner;

    VibrationDurationClickListener(PowerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        int hapticLevel = owner.vibrationProgress;
        int vibrationDurationMs = owner.vibrationDurationMs;
        SharedPreferences prefs = owner.getContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Defaults to 23 when unset, which skips the vk_ key.
        int androidVersion = prefs.getInt("androidVersion", 23);
        RootShell.setAccValues("integer", "vibration_duration", Integer.toString(vibrationDurationMs), Integer.toString(hapticLevel));

        if (androidVersion > 23) {
            RootShell.setAccValues("integer", "vk_vibration_duration", Integer.toString(vibrationDurationMs), Integer.toString(hapticLevel));
        }
        // The applied level becomes the stored duration, so the next apply passes it as the
        // current value.
        owner.vibrationDurationMs = hapticLevel;
        owner.settingsUtil.showShortToast("Haptic Feedback Duration = " + String.valueOf(owner.vibrationProgress) + "ms");
        owner.vibrationDialog.dismiss();
        owner.settingsUtil.showRebootNotification(owner.getContext());
    }
}
