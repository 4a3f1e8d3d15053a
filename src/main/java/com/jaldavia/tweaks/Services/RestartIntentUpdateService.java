/*
 * Queued job that checks whether a newer ROM build exists and posts a notification if one does.
 * onHandleWork skips devices whose "ro.aa.project" property contains "note" or "hima". Otherwise
 * checkRomUpdate runs LatestRomCheckThread, waits for it, reads the stored "Latest_ROM_INT",
 * reduces the installed version property to digits and compares the two numbers. VersionCheckTask
 * fetches a version list and returns the rest of the last line that starts with this device's
 * board name.
 */
package com.jaldavia.tweaks.Services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.jaldavia.tweaks.shell.PropertyReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.support.v4.content.WakefulBroadcastReceiver;

public class RestartIntentUpdateService extends JobIntentService {

    TweaksNotifications updater;
    String boardProperty = "ro.product.board";
    String versionProperty = "ro.product.version";
    String latestVersionLine = "";
    int latestRomVersion;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, RestartIntentUpdateService.class, 30755, intent);
    }

    /**
     * Runs only when BackRomUpdates is false and both isJaldaVia and PREMIUM are true; the
     * defaults leave it disabled.
     */
    private void checkRomUpdate() {
        updater = new TweaksNotifications(this);
        SharedPreferences settings = getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        boolean compatible = settings.getBoolean("isJaldaVia", false);
        boolean premium = settings.getBoolean("PREMIUM", false);
        boolean disableUpdates = settings.getBoolean("BackRomUpdates", false);
        if (!disableUpdates && compatible && premium) {
            LatestRomCheckThread thread = new LatestRomCheckThread(this);
            thread.start();
            try {
                // The comparison below uses what this check fetched and stored.
                thread.join();
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interruption visible, and the comparison
                // then uses whatever value is already stored.
                Thread.currentThread().interrupt();
            }
            // With nothing stored, the default 0 is never above a parsed version, so no
            // notification is shown.
            latestRomVersion = settings.getInt("Latest_ROM_INT", 0);
            String currentRom = PropertyReader.getProperty(versionProperty);
            String currentRomFormated;
            try {
            if (currentRom.contains("U12")) {
                currentRomFormated = currentRom.replaceAll("[\\D]", "").substring(0, 7);
            } else {
                if (getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false)) {
                    currentRomFormated = currentRom.replaceAll("[\\D]", "");
                    currentRomFormated = currentRomFormated.replaceAll("\\.", ""); // Remove dots
                    currentRomFormated = currentRomFormated.replaceAll("-", ""); // Remove hyphens
                } else {
                    currentRomFormated = currentRom.replaceAll("[\\D]", "").substring(0, 3);
                }
            }
            Log.d("JaldaVia Update Check", "Current ROM " + currentRom + "\nLatest ROM " + settings.getString("Latest_ROM", "") + " (" + latestRomVersion + " )");
            // Only a strictly lower installed version triggers the notification; an equal one
            // shows nothing.
            if ((Integer.parseInt(currentRomFormated) < latestRomVersion)) {
                updater.showRomUpdateNotification(getApplicationContext());
            }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // Too few digits in the ROM version to compare with the latest one
                Log.d("JaldaVia Update Check", "No comparable ROM version: " + currentRom);
            }
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // This releases a wake lock only for intents started through WakefulBroadcastReceiver; the
        // empty intents enqueued elsewhere in this code carry none.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        String device = PropertyReader.getProperty("ro.aa.project");
        // The name is lowercased first, so "Note" or "HIMA" in any letter case also skips the
        // check.
        if (!(device.toLowerCase().contains("note") || device.toLowerCase().contains("hima"))) {
            checkRomUpdate();
        }
    }

    class VersionCheckTask extends AsyncTask<String, String, String> {

        final String board = PropertyReader.getProperty(boardProperty);
        String version = PropertyReader.getProperty(versionProperty);

        @Override
        protected String doInBackground(String... aurl) {
            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                // An "updateUrl" preference overrides the built-in address.
                URL url = new URL(getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getString("updateUrl", "http://www.romportal.example/versions.txt"));
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                    // With svnCheck on and a version string without "Magisk", a line must start
                    // with "svn" plus the board; otherwise it must start with the board alone.
                    // latestVersionLine is overwritten on each match, so the last matching line
                    // wins.
                    if (getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false) && !version.contains("Magisk")) {
                        if (line.startsWith("svn" + board)) {
                            latestVersionLine = line;
                        }
                    } else {
                        if (line.startsWith(board)) {
                            latestVersionLine = line;
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // For example, with board "abc" and the line "abc2150" the result is "2150". replace
            // removes every occurrence of the prefix, not just the leading one.
            if (getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false) && !version.contains("Magisk")) {
                return latestVersionLine.replace("svn" + board, "");
            } else {
                return latestVersionLine.replace(board, "");
            }
        }
    }
}
