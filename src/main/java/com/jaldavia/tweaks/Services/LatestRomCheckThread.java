/*
 * Reads the latest ROM version line on a background thread, turns it into an integer and saves
 * both the line and the number in the "TweaksSettings" preferences. Results are written into
 * fields of the owning RestartIntentUpdateService, so the service and this thread share that
 * state.
 */
package com.jaldavia.tweaks.Services;

import android.content.Context;
import android.content.SharedPreferences;

class LatestRomCheckThread extends Thread {
    final RestartIntentUpdateService service;

    LatestRomCheckThread(RestartIntentUpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            SharedPreferences settings = service.getApplicationContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
            // Blocks this thread on get() until the version task's result arrives; the string is
            // stored on the service before parsing, so it stays set even if parsing below fails.
            service.latestVersionLine = service.new VersionCheckTask().execute(new String[0]).get();
            if (service.latestVersionLine.contains("U12"))
                service.latestRomVersion = Integer.parseInt(service.latestVersionLine.replaceAll("[\\D]", "").substring(0, 7));
            else if (service.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getBoolean("svnCheck", false)) {
                // With svnCheck on, every digit in the line is kept, so a long line can overflow
                // int and throw NumberFormatException.
                service.latestRomVersion = Integer.parseInt(service.latestVersionLine.replaceAll("[\\D]", "").replaceAll("\\.", "").replaceAll("-", ""));
            } else {
                // Keeps only the first three digits; fewer than three digits makes substring
                // throw.
                service.latestRomVersion = Integer.parseInt(service.latestVersionLine.replaceAll("[\\D]", "").substring(0, 3));
            }
            // Both values are saved only when parsing succeeded, because any exception skips to
            // the empty catch.
            settings.edit().putString("Latest_ROM", service.latestVersionLine).apply();
            settings.edit().putInt("Latest_ROM_INT", service.latestRomVersion).apply();
        } catch (Exception e) {
        }
    }
}
