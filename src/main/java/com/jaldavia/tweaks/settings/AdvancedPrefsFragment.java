/*
 * Builds the advanced settings screen from R.xml.advanced_prefs and runs root shell actions when
 * its entries are tapped. onCreate reads the ROOTACCESS and ROOTHIDE flags from the
 * "TweaksSettings" preferences. It routes the five action entries to this fragment's
 * onPreferenceClick, then disables those entries or removes whole categories to match the flags.
 * onCreateView paints the list background from the saved theme. A click is dispatched by its key
 * to a system remount, a cache wipe or TrimCacheTask, which runs fstrim off the UI thread and then
 * shows the log it collected; the task's progressDialog field is created in onPreExecute and
 * dismissed in onPostExecute.
 */
package com.jaldavia.tweaks.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.FileUtils;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootTools.RootTools;

public class AdvancedPrefsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    private TweaksNotifications toaster;
    /**
     * Default theme; onCreateView replaces it with the saved THEMEID when one exists.
     */
    int themeId = R.style.AppThemeDark;
    /**
     * Name of the system property read through PropertyReader in onCreate to decide whether the
     * mount category is removed.
     */
    String boardProperty="ro.product.board";
    /**
     * Created anew by each trim task in onPreExecute and dismissed in that task's onPostExecute.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getContext().getSharedPreferences(
                "TweaksSettings", Context.MODE_PRIVATE);
        // Both flags default to false, so a missing ROOTACCESS entry counts as no root and every
        // root entry below is disabled.
        boolean hasRootAccess = settings.getBoolean("ROOTACCESS", false);
        boolean hideRootPrefs = settings.getBoolean("ROOTHIDE", false);
        // Must run before any findPreference call, because the entries looked up below are
        // inflated from this XML.
        addPreferencesFromResource(R.xml.advanced_prefs);
        toaster = new TweaksNotifications(getContext());

        Preference rwPref = findPreference("pref_sysrw");
        rwPref.setOnPreferenceClickListener(this);
        // Without root the entry stays visible but disabled, with the not_rooted text as its
        // summary; the same pattern repeats for each action entry.
        if (!hasRootAccess) {
            rwPref.setEnabled(false);
            rwPref.setSummary(getResources().getString(R.string.not_rooted));
        }

        Preference roPref = findPreference("pref_sysro");
        roPref.setOnPreferenceClickListener(this);
        if (!hasRootAccess) {
            roPref.setEnabled(false);
            roPref.setSummary(getResources().getString(R.string.not_rooted));
        }

        Preference trimPref = findPreference("pref_trimm");
        trimPref.setOnPreferenceClickListener(this);
        if (!hasRootAccess) {
            trimPref.setEnabled(false);
            trimPref.setSummary(getResources().getString(R.string.not_rooted));
        }

        Preference cachePref = findPreference("pref_cache");
        cachePref.setOnPreferenceClickListener(this);
        if (!hasRootAccess) {
            cachePref.setEnabled(false);
            cachePref.setSummary(getResources().getString(R.string.not_rooted));
        }

        Preference dalvikPref = findPreference("pref_dalvik");
        dalvikPref.setOnPreferenceClickListener(this);
        if (!hasRootAccess) {
            dalvikPref.setEnabled(false);
            dalvikPref.setSummary(getResources().getString(R.string.not_rooted));
        }

        // Only one branch runs: when ROOTHIDE is set and root is missing, both categories are
        // removed and the board check is skipped; otherwise the mount category is removed only
        // when the board property equals "sdm845".
        if (hideRootPrefs && !hasRootAccess) {
            getPreferenceScreen()
                    .removePreference(findPreference("mount_category"));
            getPreferenceScreen().removePreference(
                    findPreference("house_category"));
        }
        else if (PropertyReader.getProperty(boardProperty).equals("sdm845")) {
            getPreferenceScreen()
                    .removePreference(findPreference("mount_category"));
        }


        // With root present root_category is removed, so only users without root see it.
        if (hasRootAccess) {
            getPreferenceScreen().removePreference(
                    findPreference("root_category"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //theme chooser
        SharedPreferences settings = getContext().getSharedPreferences(
                "TweaksSettings", Context.MODE_PRIVATE);

        // THEMEID falls back to the current themeId, so the dark colour is used when nothing is
        // saved; any other stored id gets the light colour.
        themeId = settings.getInt("THEMEID", themeId);
        int bgColour;
        if (themeId == R.style.AppThemeDark)
            bgColour = getResources().getColor(R.color.primary_material_dark);
        else
            bgColour = getResources().getColor(R.color.primary_material_light);
        // The base class creates the list view, and the colour is applied to it afterwards.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            view.setBackgroundColor(bgColour);
        }
        catch (Exception e) {
            // If setting the themed colour throws, the background is set to black.
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The keys are distinct literals, so at most one of these independent if blocks runs per
        // click.
        if (preference.getKey().equals("pref_sysrw")) {
            // true remounts system read-write and false read-only; the toast follows without
            // checking the result.
            RootShell.remountSystem(true);
            toaster.showShortToast(getResources().getString(R.string.toast_sysrw));
        }
        if (preference.getKey().equals("pref_sysro")) {
            RootShell.remountSystem(false);
            toaster.showShortToast(getResources().getString(R.string.toast_sysro));
        }
        if (preference.getKey().equals("pref_cache")) {
            try {
                // Runs the wipe in a root shell and then closes it; an exception from either step
                // jumps to the apology toast, skipping the reboot notice.
                RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "rm -r /cache/*"));
                RootTools.closeShell(true);
                // The toast and the reboot notice appear only when the shell call went through.
                toaster.showShortToast(getResources().getString(R.string.toast_cache));
                toaster.showRebootNotification(getContext());
            }
            catch (Exception e) {
                toaster.showShortToast("Sorry..that didn't work!");
            }
        }
        if (preference.getKey().equals("pref_trimm")) {
            // A new task is built on every click, since an AsyncTask instance can execute only
            // once.
            new TrimCacheTask().execute();
        }
        if (preference.getKey().equals("pref_dalvik")) {
            try {
                // Same flow as the cache wipe, with the dalvik-cache directory as the target.
                RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "rm -r /data/dalvik-cache/*"));
                RootTools.closeShell(true);
                toaster.showShortToast(getResources().getString(R.string.toast_cache_dalvik));
                toaster.showRebootNotification(getContext());
            }
            catch (Exception e) {
                toaster.showShortToast("Sorry..that didn't work!");
            }
        }
        // Returning false reports the click as not consumed, so the preference's default handling
        // still takes place.
        return false;
    }

    /**
     * Takes no input and returns null; its real output is /cache/trim.log, which onPostExecute
     * reads back on the UI thread.
     */
    private class TrimCacheTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Removing the old log first lets the >> appends that follow build a fresh log for
                // this run.
                RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "rm /cache/trim.log"));
                RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "busybox fstrim -v /data >> /cache/trim.log"));
                RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "busybox fstrim -v /cache >> /cache/trim.log"));
                // System is remounted read-write only for its own trim; the finally block puts it
                // back to read-only even if that trim throws.
                RootShell.remountSystem(true);
                try {
                    RootTools.runShellCommand(RootTools.getShell(true), new Command(0, "busybox fstrim -v /system >> /cache/trim.log"));
                } finally {
                    RootShell.remountSystem(false);
                }
                RootTools.closeShell(true);
            }
            catch (Exception e) {
                // shell failures are ignored
            }
            // A shell failure leaves the remaining commands unrun, but onPostExecute still runs
            // and shows whatever the log holds.
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            progressDialog.dismiss();
            // Shows the log collected by doInBackground as a long toast.
            toaster.showLongToast(FileUtils.readFile("/cache/trim.log", true));
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is up for the whole
            // trim.
            progressDialog = new ProgressDialog(getContext());
            // Being cancelable lets the user dismiss the spinner; that does not stop the
            // background task.
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getResources().getString(R.string.toast_trim_working));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

    }

}
