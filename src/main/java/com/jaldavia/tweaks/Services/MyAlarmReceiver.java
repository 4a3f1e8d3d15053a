/*
 * Target of the daily alarm: it starts the update check as queued job work on Android O and later,
 * where background service starts are restricted, and as a plain started service before that.
 */
package com.jaldavia.tweaks.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RestartIntentUpdateService.enqueueWork(context, new Intent());
        } else {
            context.startService(new Intent(context, UpdateCheck.class));
        }
    }
}
