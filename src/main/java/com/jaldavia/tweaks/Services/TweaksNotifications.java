/*
 * Builds and posts high-priority notifications that ask the user to finish a change: restart the
 * launcher ("prism"), restart System UI, reboot, or take a ROM update. The class also offers
 * static helpers that read and write customization settings. Each notification method makes sure a
 * channel exists on API 26+, then creates two broadcast PendingIntents aimed at
 * NotificationReceiver: one with an action such as "reboot" and one with the matching "_later"
 * action. It attaches them as buttons and posts the notification under a fixed id. The launcher
 * and System UI prompts need the "ROOTACCESS" flag in the "TweaksSettings" preferences and fall
 * back to the reboot prompt without it. The ROM update prompt reads the "Latest_ROM" value that
 * VersionCheckThread stores.
 */
package com.jaldavia.tweaks.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

import app.customization.CustomizationManager;

public class TweaksNotifications {

    /**
     * Supplied at construction and used for preferences, resources, intents and toasts. In the
     * show methods, the context parameter is used only to create the channel and to pass on to
     * showRebootNotification.
     */
    Context context;

    String boardProp = "ro.product.board";
    String boardMsm8994 = "msm8994";
    String boardMsm8974 = "msm8974";
    String boardMsm8996 = "msm8996";
    String boardMsm8998 = "msm8998";
    String versionProp = "ro.product.version";
    String playStoreSearchUrl = "https://play.google.com/store/search?q=RomMaker%20Tweaks";
    String premiumAppUrl = "https://play.google.com/store/apps/details?id=com.jaldavia.premium";
    String premiumAppUrl2 = "https://play.google.com/store/apps/details?id=com.jaldavia.premium2";
    String emptyValue = "";

    public TweaksNotifications(Context context){
        this.context = context;
    }

    /**
     * Reads through the CustomizationManager singleton's reader for key. An option with no stored
     * value yields false.
     */
    public static boolean getBooleanSetting(String key, String option) {
        return CustomizationManager.getInstance().getReader(key, 1, false).getBoolean(option, false);
    }

    /**
     * Returns a boxed Integer that defaults to 0 when the option is absent. putIntegerSetting
     * relies on it to report the current value.
     */
    public static java.lang.Integer getIntegerSetting(String key, String option) {
        return CustomizationManager.getInstance().getReader(key, 1, false).getInt(option, 0);
    }

    /**
     * An absent option yields an empty string rather than null.
     */
    public static java.lang.String getStringSetting(String key, String option) {
        return CustomizationManager.getInstance().getReader(key, 1, false).getString(option, "");
    }

    /**
     * Writes an integer of the ROM's customization, replacing its current value.
     */
    public static void putIntegerSetting(String key, String option, int value) {
        // Reads the current value first so the shell call gets both old and new text. For example,
        // a stored 0 and a value of 1 give setAccValues("integer", option, "0", "1").
        RootShell.setAccValues("integer", option, Integer.toString(getIntegerSetting(key, option)), Integer.toString(value));
    }

    // Maps a switch value to its opposite state; unmatched values are returned unchanged
    public static java.lang.String invertSwitchValue(java.lang.String value) {
        // Stays null unless a case matches. A null value makes the string switch throw
        // NullPointerException, which is caught and printed, so null comes back out.
        java.lang.String opposite = null;
        try {
            switch (value) {
                // An empty value maps to "1", the same as "0" does.
                case "":
                    opposite = "1";
                    break;
                case "1":
                    opposite = "0";
                    break;
                case "0":
                    opposite = "1";
                    break;
                case "true":
                    opposite = "false";
                    break;
                case "false":
                    opposite = "true";
                    break;
                // Matching is exact and case-sensitive, so "mtp" or "TRUE" are returned unchanged.
                case "adb":
                    opposite = "mtp,adb";
                    break;
                case "mtp,adb":
                    opposite = "adb";
                    break;
                case "Y":
                    opposite = "N";
                    break;
                case "N":
                    opposite = "Y";
                    break;
            }
        } catch (Exception ex) {
            System.out.println("Error " + ex.getMessage());
        }
        // For example, "adb" gives "mtp,adb", "Y" gives "N", and "on" falls through and is
        // returned as "on".
        return opposite != null ? opposite : value;

    }

    public static int[] getIntArraySetting(String key, String option) {
        // The default is a two-element array {5, 5} when the option has no stored value.
        return CustomizationManager.getInstance().getReader(key, 1, false).getIntArray(option, new int[]{5, 5});
    }

    public void showPrismNotification(Context context) {
        android.content.SharedPreferences prefs = this.context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The flag lives in the same "TweaksSettings" file that the update check writes to.
        Boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);
        // Without root, the user gets the reboot prompt instead, and no launcher channel is
        // created on this path.
        if (rootAccess == false) {
            this.showRebootNotification(context);
        } else {
            // Channels exist only on API 26+. Re-creating an existing channel id keeps the
            // settings the user already chose for it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String name = context.getString(R.string.app_name);
                String description = context.getString(R.string.tweaks_notif_pris);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("tweaksPrismNotifs", name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            Intent alertIntent = new Intent(this.context, KillPrism.class);
            Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_icon);
            // setClass replaces the component given to the constructor, so the broadcast reaches
            // NotificationReceiver. The receiver tells the buttons apart by the action strings
            // "prism" and "prism_later".
            alertIntent.setClass(this.context, NotificationReceiver.class);
            alertIntent.setAction("prism");

            Intent laterIntent = new Intent();
            laterIntent.setClass(this.context, NotificationReceiver.class);
            laterIntent.setAction("prism_later");

            // Both PendingIntents use request code 1 but differ in action, so they stay distinct.
            // FLAG_CANCEL_CURRENT cancels the one from an earlier posting with the same action, so
            // only the newest copy stays live.
            PendingIntent pi = PendingIntent.getBroadcast(this.context, 1, alertIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            PendingIntent piLater = PendingIntent.getBroadcast(this.context, 1, laterIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // This Apply button fires the same broadcast as tapping the notification body, because
            // pi is also the content intent.
            Notification.Action action =
                    new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.tick),
                            this.context.getResources().getString(R.string.apply), pi)
                            .build();

            Notification.Action actionLater =
                    new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.cancel),
                            this.context.getResources().getString(R.string.later1), piLater)
                            .build();

            NotificationManager notificationManager =
                    (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder notificationBuilder;


            // The two branches differ only in the channel id. Priority and defaults govern
            // alerting below API 26, while the channel's importance governs it on 26+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // "Later" is added before "Apply", so it appears first among the buttons.
                notificationBuilder = new Notification.Builder(this.context)
                        .setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_ALL)
                        .setOnlyAlertOnce(true).setOngoing(false).setSmallIcon(R.drawable.baricon)
                        .setLargeIcon(largeIcon).setContentTitle(this.context.getResources().getString(R.string.launcher_restart))
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(this.context.getResources().getString(R.string.changes_unil_complete)))
                        .setContentIntent(pi)
                        .addAction(actionLater)
                        .addAction(action)
                        .setChannelId("tweaksPrismNotifs");
            } else {
                notificationBuilder = new Notification.Builder(this.context)
                        .setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_ALL)
                        .setOnlyAlertOnce(true).setSmallIcon(R.drawable.baricon).setLargeIcon(largeIcon)
                        .setOngoing(false).setContentTitle(this.context.getResources().getString(R.string.launcher_restart))
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(this.context.getResources().getString(R.string.changes_unil_complete)))
                        .setContentIntent(pi)
                        .addAction(actionLater)
                        .addAction(action);
            }

            // Auto-cancel removes the notification once its body is tapped.
            Notification mNotification = notificationBuilder.setAutoCancel(true).build();

            mNotification.flags = mNotification.flags | Notification.FLAG_AUTO_CANCEL;
            // Posting again under the fixed id 1523 replaces an earlier launcher prompt instead of
            // stacking a second one. The other prompts use ids 3, 4 and 2010, so different prompts
            // can coexist.
            notificationManager.notify(1523, mNotification);
        }
    }

    /**
     * Uses the constructor's context, so it works from any caller holding this instance.
     */
    public void showLongToast(String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Has no root check. It runs directly, or as the fallback from the launcher and System UI
     * prompts.
     */
    public void showRebootNotification(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = context.getString(R.string.app_name);
            String description = context.getString(R.string.tweaks_notif_reboot);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("tweaksRebootNotifs", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // The reboot prompt uses the actions "reboot" and "reboot_later" with request code 3.
        // setClass again replaces the Reboot component with NotificationReceiver.
        Intent alertIntent = new Intent(this.context, Reboot.class);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_icon);
        alertIntent.setClass(this.context, NotificationReceiver.class);
        alertIntent.setAction("reboot");

        Intent laterIntent = new Intent();
        laterIntent.setClass(this.context, NotificationReceiver.class);
        laterIntent.setAction("reboot_later");

        PendingIntent pi = PendingIntent.getBroadcast(this.context, 3, alertIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent piLater = PendingIntent.getBroadcast(this.context, 3, laterIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The reboot button uses the sync icon. The second button is labeled as dismiss rather
        // than later.
        Notification.Action action =
                new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.sync),
                        this.context.getResources().getString(R.string.reboot), pi)
                        .build();

        Notification.Action actionLater =
                new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.cancel),
                        this.context.getResources().getString(R.string.dismiss), piLater)
                        .build();

        NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder;
        // As in the other prompts, the dismiss button is added before the reboot button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this.context).setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOnlyAlertOnce(true).setSmallIcon(R.drawable.baricon).setOngoing(false).setLargeIcon(largeIcon)
                    .setContentTitle(this.context.getResources().getString(R.string.reboot_to_complete))
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(this.context.getResources().getString(R.string.changes_unil_complete)))
                    .setContentIntent(pi)
                    .addAction(actionLater)
                    .addAction(action)
                    .setChannelId("tweaksRebootNotifs");
        } else {

            notificationBuilder = new Notification.Builder(this.context)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOnlyAlertOnce(true).setSmallIcon(R.drawable.baricon).setOngoing(false).setLargeIcon(largeIcon)
                    .setContentTitle(this.context.getResources().getString(R.string.reboot_to_complete))
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(this.context.getResources().getString(R.string.changes_unil_complete)))
                    .setContentIntent(pi)
                    .addAction(actionLater)
                    .addAction(action);
        }

        Notification mNotification = notificationBuilder.setAutoCancel(true).build();

        mNotification.flags = mNotification.flags | Notification.FLAG_AUTO_CANCEL;
        // Id 3 matches the request code, and a new reboot prompt replaces the previous one.
        notificationManager.notify(3, mNotification);
    }

    public void showShortToast(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates its channel before building, regardless of root access.
     */
    public void showRomUpdateNotification(final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = context.getString(R.string.app_name);
            String description = context.getString(R.string.tweaks_notif);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("tweaksRomNotifs", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        android.content.SharedPreferences prefs = this.context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_icon);
        // The installed version comes from the ro.product.version system property.
        String currentVersion = PropertyReader.getProperty(versionProp);
        // This value is written by VersionCheckThread after a successful fetch. It is empty if no
        // check has stored one yet.
        String latestVersion = prefs.getString("Latest_ROM", "");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rommaker.example"));
        PropertyReader.getProperty(boardProp);

        // setClass turns the VIEW intent into a broadcast to NotificationReceiver with action
        // "romupdate", so the receiver decides what happens on Proceed.
        myIntent.setClass(this.context, NotificationReceiver.class);
        myIntent.setAction("romupdate");
        Intent laterIntent = new Intent();
        laterIntent.setClass(this.context, NotificationReceiver.class);
        laterIntent.setAction("romupdate_later");

        // Request code 4 is shared by both update intents and kept apart by their actions.
        PendingIntent pi = PendingIntent.getBroadcast(this.context, 4, myIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent piLater = PendingIntent.getBroadcast(this.context, 4, laterIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Action action =
                new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.tick),
                        this.context.getResources().getString(R.string.proceed), pi)
                        .build();

        Notification.Action actionLater =
                new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.cancel),
                        this.context.getResources().getString(R.string.later1), piLater)
                        .build();

        // Removes every "svn" occurrence. For example, a stored "svn5.2" becomes "5.2".
        String romname = latestVersion.replaceAll("svn", "");
        // The text is built as name, then the update_dialog string, then ":" and the installed
        // version, then a blank line and a fixed note. For example, "5.2" and "5.1" give
        // "5.2<update_dialog>:5.1" followed by the note.
        String message = romname + this.context.getString(R.string.update_dialog) + ":" + currentVersion + "\n\n" + "DONT FORGET TO SHOW YOUR SUPPORT BY HITTING THE PAYPAL DONATION BUTTON";
        Notification.Builder notificationBuilder;
        // Only the "later" button is added here. The Proceed button is appended at build time, so
        // the order matches the other prompts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this.context).setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOnlyAlertOnce(true).setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.baricon)
                    .setContentTitle(this.context.getResources().getString(R.string.rom_update_available))
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setContentIntent(pi)
                    .addAction(actionLater)
                    .setOngoing(false)
                    .setChannelId("tweaksRomNotifs");
        } else {
            notificationBuilder = new Notification.Builder(this.context).setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOnlyAlertOnce(true).setLargeIcon(largeIcon).setOngoing(false)
                    .setSmallIcon(R.drawable.baricon)
                    .setContentTitle(this.context.getResources().getString(R.string.rom_update_available))
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setContentIntent(pi)
                    .addAction(actionLater);
        }

        // Adding the proceed action here covers both API branches with a single call.
        Notification mNotification = notificationBuilder.addAction(action).setAutoCancel(true).build();

        mNotification.flags = mNotification.flags | Notification.FLAG_AUTO_CANCEL;

        // Uses the fixed id 4, so a newer update prompt replaces an older one.
        notificationManager.notify(4, mNotification);
    }

    /**
     * Unlike the launcher prompt, this method creates its channel before the root check, so the
     * channel exists even on the fallback path.
     */
    public void showSystemUiNotification(Context context) {
        android.content.SharedPreferences prefs = this.context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        Boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = context.getString(R.string.app_name);
            String description = context.getString(R.string.tweaks_notif_sysui);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("tweaksSysuiNotif", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        if (rootAccess == false) {
            // Without root, the reboot prompt is shown instead of the System UI restart prompt.
            this.showRebootNotification(context);
        } else {
            // setClass below replaces the KillSystemUI component, and the receiver acts on the
            // action "systemui".
            Intent alertIntent = new Intent(this.context, KillSystemUI.class);
            Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_icon);
            alertIntent.setClass(this.context, NotificationReceiver.class);
            alertIntent.setAction("systemui");

            Intent laterIntent = new Intent();
            laterIntent.setClass(this.context, NotificationReceiver.class);
            laterIntent.setAction("systemui_later");

            // Request code 2 is shared by both buttons and kept apart by "systemui" and
            // "systemui_later".
            PendingIntent pi = PendingIntent.getBroadcast(this.context, 2, alertIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            PendingIntent piLater = PendingIntent.getBroadcast(this.context, 2, laterIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            Notification.Action action =
                    new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.tick),
                            this.context.getResources().getString(R.string.apply), pi)
                            .build();

            Notification.Action actionLater =
                    new Notification.Action.Builder(Icon.createWithResource(this.context, R.drawable.cancel),
                            this.context.getResources().getString(R.string.later1), piLater)
                            .build();

            NotificationManager notificationManager =
                    (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder notificationBuilder;
            // Only the channel id differs between the two branches, and "later" is again added
            // before "apply".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new Notification.Builder(this.context)
                        .setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_ALL)
                        .setOnlyAlertOnce(true).setOngoing(false).setSmallIcon(R.drawable.baricon)
                        .setLargeIcon(largeIcon).setContentTitle(this.context.getResources().getString(R.string.systemui_restart))
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(this.context.getResources().getString(R.string.changes_unil_complete)))
                        .setContentIntent(pi)
                        .addAction(actionLater)
                        .addAction(action)
                        .setChannelId("tweaksSysuiNotif");
            } else {
                notificationBuilder = new Notification.Builder(this.context)
                        .setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_ALL)
                        .setOnlyAlertOnce(true).setSmallIcon(R.drawable.baricon).setLargeIcon(largeIcon)
                        .setOngoing(false).setContentTitle(this.context.getResources().getString(R.string.systemui_restart))
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(this.context.getResources().getString(R.string.changes_unil_complete)))
                        .setContentIntent(pi)
                        .addAction(actionLater)
                        .addAction(action);
            }

            Notification mNotification = notificationBuilder.setAutoCancel(true).build();

            mNotification.flags = mNotification.flags | Notification.FLAG_AUTO_CANCEL;
            // Id 2010 lets this prompt stay beside the launcher, reboot and update prompts.
            notificationManager.notify(2010, mNotification);
        }
    }
}
