/*
 * Decides on each wakeful intent whether to post a ROM update notification. onHandleIntent
 * releases the wake lock, skips devices whose project property names note or hima, and otherwise
 * calls checkForUpdate. That method gates on three TweaksSettings flags, runs a VersionCheckThread
 * to completion, then compares the stored Latest_ROM_INT with digits taken from
 * ro.product.version. VersionFetchTask downloads the version list named by the updateUrl
 * preference and returns the last line matching this device's board, with the board prefix
 * removed.
 */
package com.jaldavia.tweaks.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.jaldavia.tweaks.shell.PropertyReader;

public class UpdateCheck extends IntentService {
    /**
     * Created anew on each checkForUpdate call.
     */
    TweaksNotifications updater;
    /**
     * Read from preferences only after the checker thread has joined; it stays 0 if the key was
     * never stored.
     */
    int latestRomInt;
    String boardProperty = "ro.product.board";
    String versionProperty = "ro.product.version";
    /**
     * Outer-class field, so a line kept from an earlier fetch on the same service instance
     * survives a later fetch that matches nothing.
     */
    String latestVersionLine = "";

    public UpdateCheck() {
        // The name is used for the IntentService worker thread.
        super("UpdateCheck");
    }

    /**
     * Runs only when update checks are not disabled and both the isJaldaVia and PREMIUM flags are
     * set in TweaksSettings.
     */
    private void checkForUpdate() {
        updater = new TweaksNotifications(this);
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", 0);
        boolean isNovaRom = prefs.getBoolean("isJaldaVia", false);
        boolean PREMIUM = prefs.getBoolean("PREMIUM", false);
        boolean disable = prefs.getBoolean("BackRomUpdates", false);
        // All three flags default to false when absent, so with no stored settings no check runs.
        if (!disable && isNovaRom && PREMIUM) {
            VersionCheckThread checker = new VersionCheckThread(this);
            checker.start();
            try {
                // The comparison below uses what this check fetched and stored.
                checker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // With the default of 0, nothing is reported, since a digit-only string never parses
            // below zero.
            latestRomInt = prefs.getInt("Latest_ROM_INT", 0);
            String currentRom = PropertyReader.getProperty(versionProperty);
            String currentRomInt;
            try {
            if (currentRom.contains("U12")) {
                currentRomInt = currentRom.replaceAll("[\\D]", "").substring(0, 7);
            } else {
                if (this.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false)) {
                    // With the svnCheck flag set, every digit of the version is kept and compared.
                    currentRomInt = currentRom.replaceAll("[\\D]", "");
                    currentRomInt = currentRomInt.replaceAll("\\.", "");
                    currentRomInt = currentRomInt.replaceAll("-", "");
                } else {
                    currentRomInt = currentRom.replaceAll("[\\D]", "");
                    currentRomInt = currentRomInt.substring(0, 3);
                }
            }
            String latestRom = prefs.getString("Latest_ROM", "");
            Log.d("NovaRom Update Check", "Current ROM " + currentRom + "\n" + "Latest ROM " + latestRom +
                    " (" + latestRomInt + " )");
            // A digit string too long for an int throws NumberFormatException, which is caught
            // below instead of notifying.
            if (Integer.parseInt(currentRomInt) < latestRomInt) {
                updater.showRomUpdateNotification(getApplicationContext());
            }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // Too few digits in the ROM version to compare with the latest one
                Log.d("NovaRom Update Check", "No comparable ROM version: " + currentRom);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The wake lock held by the receiver is released before the project check and the update
        // check run.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        String project = PropertyReader.getProperty("ro.aa.project");
        // Lowercasing makes the match case-insensitive, e.g. "HIMA_UHL" is skipped.
        if (project.toLowerCase().contains("note") || project.toLowerCase().contains("hima")) {
            return;
        }
        this.checkForUpdate();
    }

    class VersionFetchTask extends AsyncTask<String, String, String> {
        /**
         * Both properties are read once, when the task object is constructed.
         */
        final String boardValue = PropertyReader.getProperty(boardProperty);
        String versionValue = PropertyReader.getProperty(versionProperty);

        @Override
        protected String doInBackground(String... uri) {
            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                // Falls back to a built-in list address when no updateUrl preference is stored.
                URL url = new URL(getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getString("updateUrl", "https://www.novarom.example/versions.txt"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                    // The svn flag is reread for every line, so the prefix used for matching
                    // follows the current setting.
                    boolean usingSvn = getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false);
                    // The svn prefix applies only when the version does not contain "Magisk"; for
                    // board X, the line "svnX12345" matches here, while "X12345" matches in the
                    // other branch.
                    if (usingSvn && !versionValue.contains("Magisk")) {
                        if (line.startsWith("svn" + boardValue)) {
                            latestVersionLine = line;
                        }
                    } else {
                        if (line.startsWith(boardValue)) {
                            latestVersionLine = line;
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Disconnects in every case once a connection object exists.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // String.replace removes every occurrence of the prefix, not just the leading one, and
            // an empty latestVersionLine yields an empty result.
            if (getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false) && !versionValue.contains("Magisk")) {
                return latestVersionLine.replace("svn" + boardValue, "");
            } else {
                return latestVersionLine.replace(boardValue, "");
            }
        }
    }
}
