/*
 * Replays stored shell commands and arms a daily update alarm when this receiver fires. On Android
 * O and later all of that work goes to RestartIntentService as queued work. On older releases the
 * same steps run directly in onReceive, so the command list and the alarm code appear in both
 * classes and must stay alike.
 */
package com.jaldavia.tweaks.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.jaldavia.tweaks.shell.RootShell;

import java.util.List;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

public class BootComplete extends BroadcastReceiver {

    /**
     * The old PendingIntent is cancelled first and FLAG_CANCEL_CURRENT replaces any match, so only
     * one repeating alarm aimed at MyAlarmReceiver remains however often this runs.
     */
    private void scheduleAlarm(Context mContext) {
        Intent intent = new Intent(mContext, MyAlarmReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Set the alarm to once a day
        long frequency = 24 * 60 * 60 * 1000; // in ms
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, with the first trigger at the current time;
        // setInexactRepeating lets the system shift each delivery.
        long firstMillis = System.currentTimeMillis(); // alarm is set right away

        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, frequency, pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RestartIntentService.enqueueWork(context, new Intent());
        } else {

            Log.d("JaldaVia Tweaks:", "Executing init.d Scripts");

            SharedPreferences settings = context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);

            // Each entry is a SharedPreferences key whose stored string is a shell command.
            // trimResults tolerates spaces after commas, and the commands run in this order.
            List<String> enforcedCommands = Lists.newArrayList(Splitter.on(",").trimResults()
                    .split("40fpvib,40dt2s,40ledintense,40ledcolor,40ledpulse,40bln,40blndim,40syvib,40s2s,40blntimes,40blndimtimes,40blnlevel,40dimmer,40dimmerlev,40dt2slatency,40blnspeed,40gpuboost,40fastcharge,40sqpeek,40sqsleep,40sqwake,40sqswipe,40audiogain.sh,40analoggain,40flashviremind,40flashnotif,40kadon,40blncharging"));

            for (String enforcedCommand : enforcedCommands) {
                // Keys that were never saved are skipped, so only stored commands are re-run.
                if (settings.contains(enforcedCommand)) {
                    RootShell.runCommand(settings.getString(enforcedCommand, ""));
                }
            }

            // Set daily update alarm
            scheduleAlarm(context);
        }
    }
}
