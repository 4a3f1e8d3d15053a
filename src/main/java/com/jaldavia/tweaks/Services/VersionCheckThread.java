/*
 * Fetches the latest ROM version line on a background thread and reduces it to an integer. It
 * stores both the line and the integer in "TweaksSettings", where showRomUpdateNotification reads
 * "Latest_ROM".
 */
package com.jaldavia.tweaks.Services;

import android.content.Context;

/**
 * Runs the version lookup off the caller's thread, because get() blocks until VersionFetchTask
 * finishes.
 */
class VersionCheckThread extends Thread {

    final UpdateCheck updateCheck;

    VersionCheckThread(UpdateCheck updateCheck) {
        this.updateCheck = updateCheck;
    }

    @Override
    public void run() {
        try {
            android.content.SharedPreferences prefs = this.updateCheck.getApplicationContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            this.updateCheck.latestVersionLine = this.updateCheck.new VersionFetchTask().execute().get();
            // For a line containing "U12", digits are kept and cut to seven: "U12 2301150" gives
            // "122301150" and then 1223011. Otherwise the first three digits are used, as in
            // "v5.2.1" giving 521, unless the svnCheck flag asks for every digit.
            if (this.updateCheck.latestVersionLine.contains("U12")) {
                this.updateCheck.latestRomInt = Integer.parseInt(this.updateCheck.latestVersionLine.replaceAll("[\\D]", "").substring(0, 7));
            } else if (this.updateCheck.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false)) {
                this.updateCheck.latestRomInt = Integer.parseInt(this.updateCheck.latestVersionLine.replaceAll("[\\D]", "")
                        .replaceAll("\\.", "")
                        .replaceAll("-", ""));
            } else {
                this.updateCheck.latestRomInt = Integer.parseInt(this.updateCheck.latestVersionLine.replaceAll("[\\D]", "").substring(0, 3));
            }
            prefs.edit().putString("Latest_ROM", this.updateCheck.latestVersionLine).apply();
            prefs.edit().putInt("Latest_ROM_INT", this.updateCheck.latestRomInt).apply();
        } catch (Exception ignored) {

        }
    }
}
