/*
 * Launcher splash activity that applies the saved theme, shows a transparent progress dialog at
 * the bottom, and hands the slow setup to a StartupThread, which later opens the main screen.
 * Before that, it may take a non-premium path: when neither premium package is installed and no
 * premium purchase flag is set, it forces the dark theme, resets the pager preference, loads an ad
 * with a fallback listener, records whether this is the first launch of the day, and restyles the
 * splash text. Every setting is read from and written to the TweaksSettings preferences file.
 */
package com.jaldavia.tweaks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class TweaksSplash extends FragmentActivity {

    /**
     * Set to the splash activity each time onCreate runs; null before the first run.
     */
    public static TweaksSplash instance;
    /**
     * Holds the application context, assigned in onCreate, so it does not tie static users to this
     * activity.
     */
    static Context appContext;
    public static final String javaHome;
    /**
     * Starts as the plain command name; StartupThread replaces it with the copied binary's full
     * path when RootShell reports no busybox.
     */
    public static String busyboxPath = "busybox";
    ProgressDialog progressDialog;
    /**
     * Stays null until SplashAdListener finds and shows the fallback image after a failed ad load.
     */
    ImageView adBanner;
    String dataPath = "/data/data/";
    String premiumPackage = "com.jaldavia.premium";
    String premiumPackage2 = "com.jaldavia.premium2";
    String storeUrl = "https://play.google.com/store/search?q=SampleRom%20Tweaks";
    String boardProperty = "ro.product.board";
    String versionProperty = "ro.product.version";
    /**
     * Starts as the dark theme; onCreate replaces it with the saved THEMEID when one exists.
     */
    int themeId = R.style.AppThemeDark;
    String latestRom = "";
    int latestRomInt = 0;

    static {
        // Read once when the class loads, with /system used when the java.home property is unset.
        javaHome = System.getProperty("java.home", "/system");
    }

    /**
     * A package counts as installed when getPackageInfo returns normally; NameNotFoundException is
     * the not-installed signal, and the returned info is discarded.
     */
    private boolean isInstalled(String uri, PackageManager pm) {
        boolean installed;

        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Called from StartupThread. It stores Build.VERSION.SDK_INT under androidVersion, or 0 if the
     * write or the log call throws.
     */
    final void saveAndroidVersion() {
        SharedPreferences preferences = getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // Store the SDK level so other parts of the app can read it later
        try {
            preferences.edit().putInt("androidVersion", Build.VERSION.SDK_INT).apply();
            Log.d("SampleRom", "androidVersion: " + Build.VERSION.SDK_INT);
        } catch (Exception e) {
            preferences.edit().putInt("androidVersion", 0).apply();
        }
    }

    private void setupAds() {
        // Display an ad or the premium donate logo depending on whether or not premium is installed
        AdView mAdView;
        AdRequest adRequest;
        PackageManager pm = getPackageManager();

        boolean premiumZapperPresent = isInstalled(premiumPackage, pm) || isInstalled(premiumPackage2, pm);

        // Either premium package hides the ad view without sending any ad request.
        if (premiumZapperPresent) {
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        } else {
            // Setup adMob
            mAdView = findViewById(R.id.adView);
            // Start loading the ad in the background.
            adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            // The fallback listener is attached after loadAd has been called; on a failed load it
            // replaces the ad with the animated image.
            mAdView.setAdListener(new SplashAdListener(this, mAdView));
        }

    }

    /**
     * Formats today as yyyy.MM.dd and strips the dots, giving an eight-digit yyyyMMdd number that
     * grows with each calendar day. SeenFreeloader is set to false on the first run of a later day
     * and true otherwise. The number is then saved for the next comparison.
     */
    private void recordLaunchDate() {
        SharedPreferences preferences = getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);

        // Determine if this is a first launch TODAY
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String nowDate = format.format(Calendar.getInstance().getTime());
        // Remove non digits to compare
        nowDate = nowDate.replaceAll("[\\D]", "");
        // Eight digits stay below Integer.MAX_VALUE, so parseInt cannot overflow here.
        int nowDateInt = Integer.parseInt(nowDate);
        int lastDateInt = preferences.getInt("lastRunDate", 0);
        // The default of 0 makes the very first run count as a new day, and a clock set back to an
        // earlier day counts as already seen.
        if (nowDateInt > lastDateInt) {
            preferences.edit().putBoolean("SeenFreeloader", false).apply();
        } else {
            preferences.edit().putBoolean("SeenFreeloader", true).apply();
        }

        preferences.edit().putInt("lastRunDate", nowDateInt).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        instance = this;
        SharedPreferences preferences = TweaksSplash.this.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The saved theme has to be applied before setContentView so the layout inflates with it.
        themeId = preferences.getInt("THEMEID", themeId);
        setTheme(themeId);
        setContentView(R.layout.content_splash);
        // Show a progress dialog to give the user something to look at while we wait
        progressDialog = ProgressDialog.show(this, getString(R.string.initialising), getString(R.string.request_copy));
        // requireNonNull turns a missing dialog window into an immediate NullPointerException.
        Objects.requireNonNull(progressDialog.getWindow()).setGravity(Gravity.BOTTOM);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_DIM_BEHIND keeps the splash layout undimmed behind the dialog.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView splashText;
        // The result is true for apps on the system image and for updated system apps, and
        // StartupThread stores it as isSystemApp.
        boolean systemApp = (this.getApplicationInfo().flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        PackageManager pm = getPackageManager();


        boolean premiumZapperPresent;

        // Premium counts as present if it was bought in-app or a premium package is installed
        boolean premium = preferences.getBoolean("tweaksPremium2", false);
        boolean premium2 = preferences.getBoolean("tweaksPremium5", false);
        boolean premium3 = preferences.getBoolean("tweaksPremium10", false);
        // Any one of the three stored purchase flags counts as a premium purchase.
        boolean purchased = premium || premium2 || premium3;
        premiumZapperPresent = isInstalled(premiumPackage, pm) || isInstalled(premiumPackage2, pm);
        // This branch runs only when neither premium package is installed and no purchase flag is
        // set. Premium users keep their saved theme and skip the ads, the daily launch check and
        // the splash text changes.
        if (!premiumZapperPresent && !purchased) {
            themeId = R.style.AppThemeDark;
            // The forced dark theme is saved, but setTheme has already run above, so the saved
            // value takes effect on the next launch.
            preferences.edit().putInt("THEMEID", themeId).apply();
            preferences.edit().putInt("tweaks_viewpager", 0).apply();
            setupAds();
            recordLaunchDate();
            splashText = findViewById(R.id.splashText);
            splashText.setGravity(Gravity.CENTER);
            splashText.setTextSize(18);
            splashText.setTypeface(Typeface.DEFAULT_BOLD);
            splashText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            splashText.setText(R.string.add_splash);

        }

        // Copy the scripts and continue to the main activity
        new StartupThread(this, preferences, systemApp).start();

    }

}
