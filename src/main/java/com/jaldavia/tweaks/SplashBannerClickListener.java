/*
 * Builds an ACTION_VIEW intent for TweaksSplash's storeUrl when the banner is tapped, reaching the
 * splash activity through the SplashAdListener's splash field at click time and starting the
 * intent from it.
 */
package com.jaldavia.tweaks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the splash's fallback banner: opens the app's store page.
 */
class SplashBannerClickListener implements View.OnClickListener {
    final SplashAdListener adListener;

    SplashBannerClickListener(SplashAdListener splashAdListener) {
        adListener = splashAdListener;
    }

    @Override
    public void onClick(View view) {
        TweaksSplash splash = adListener.splash;
        splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(splash.storeUrl)));
    }
}
