/*
 * Handles notification button actions by matching the intent action. Each feature has a pair of
 * actions: the plain one opens a web page or one of the splash activities and then dismisses its
 * notification, while the "_later" variant only dismisses it. Notification ids pair up as 4 for
 * romupdate, 5 for appupdate, 3 for reboot, 2010 for systemui and 1523 for prism, the same ids
 * that KillSystemUI and KillPrism clear.
 */
package com.jaldavia.tweaks.Services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Objects;

public class NotificationReceiver extends BroadcastReceiver {

    TweaksNotifications notificationHelper;
    NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both fields are reassigned on every broadcast from the context passed in.
        notificationHelper = new TweaksNotifications(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Objects.equals(intent.getAction(), "romupdate")) {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.romportal.example"));
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            notificationManager.cancel(4);

        } else if (Objects.equals(intent.getAction(), "romupdate_later")) {
            notificationManager.cancel(4);

        } else if (Objects.equals(intent.getAction(), "appupdate")) {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jaldavia.tweaks"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            notificationManager.cancel(5);

        } else if (intent.getAction().equals("appupdate_later")) {
            notificationManager.cancel(5);

        } else if (intent.getAction().equals("reboot")) {
            Intent i = new Intent(context, Reboot.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            notificationManager.cancel(3);

        } else if (intent.getAction().equals("reboot_later")) {
            notificationManager.cancel(3);

        } else if (intent.getAction().equals("systemui")) {
            Intent i = new Intent(context, KillSystemUI.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            notificationManager.cancel(2010);

        } else if (intent.getAction().equals("systemui_later")) {
            notificationManager.cancel(2010);

        } else if (intent.getAction().equals("prism")) {
            Intent i = new Intent(context, KillPrism.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            notificationManager.cancel(1523);

        } else if (intent.getAction().equals("prism_later")) {
            notificationManager.cancel(1523);

        } else {
            // Any other action is only logged, and no notification is cancelled.
            Log.d("JaldaVia Log", "Notification Receiver error");
        }
    }
}
