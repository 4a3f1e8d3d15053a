/*
 * Shows a themed splash screen with a non-dimming bottom progress dialog while a worker thread,
 * handed this activity, runs in the background. The PREMIUM preference in "TweaksSettings" decides
 * the path. Premium starts KillSystemUiShortThread without ads, and the other path loads a banner
 * ad, styles the notice text and starts KillSystemUiLongThread. Notification 2010, which
 * NotificationReceiver also clears when it opens this screen, is cancelled at the end of onCreate.
 */
package com.jaldavia.tweaks.Services;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaldavia.tweaks.R;

import android.support.v4.content.ContextCompat;

public class KillSystemUI extends Activity {

    ImageView splashImage;
    ProgressDialog progressDialog;
    String premiumPackage = "com.jaldavia.premium";
    String premium2Package = "com.jaldavia.premium2";
    String storeUrl = "https://play.google.com/store/search?q=JaldaVia%20Tweaks";
    /**
     * Theme used when the THEMEID preference is absent.
     */
    int themeId = R.style.AppThemeDark;

    /**
     * Depends on setContentView having run, since R.id.adView is only found once the layout
     * exists. Premium hides the ad view; otherwise an ad is requested and SystemUiAdListener is
     * attached with this activity and the view.
     */
    public void setupAds() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        if (settings.getBoolean("PREMIUM", false)) {
            final AdView adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        } else {
            final AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new SystemUiAdListener(KillSystemUI.this, mAdView));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        SharedPreferences settings = getApplicationContext().getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // setTheme precedes setContentView, otherwise the layout would inflate with the manifest
        // theme.
        themeId = settings.getInt("THEMEID", themeId);
        setTheme(themeId);
        setContentView(R.layout.content_splash);
        Thread thread;
        if (settings.getBoolean("PREMIUM", false)) {
            progressDialog = ProgressDialog.show(KillSystemUI.this, this.getString(R.string.restarting),
                    this.getString(R.string.systemui));
            // The dialog sits at the bottom with a transparent, undimmed window so the splash
            // stays readable.
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The worker gets this activity and is only created after the dialog and layout are
            // ready.
            thread = new KillSystemUiShortThread(this);
        } else {
            progressDialog = ProgressDialog.show(KillSystemUI.this, this.getString(R.string.restarting),
                    this.getString(R.string.systemui_free));
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // setupAds is called only on this non-premium path, so it always loads an ad from
            // here.
            setupAds();
            TextView tv = (TextView) findViewById(R.id.splashText);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tv.setText(R.string.add_splash);
            thread = new KillSystemUiLongThread(this);
        }
        thread.start();
        // Notification 2010 is cleared on every launch, however the activity was started.
        notificationManager.cancel(2010);
    }
}
