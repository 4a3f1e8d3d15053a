/*
 * This is the splash screen's version of the ad fallback. When the ad fails to load, it hides the
 * ad view and turns the splash's adBanner image into a running banner_animation. It then shows
 * that image and makes it clickable through a SplashBannerClickListener built from this listener.
 */
package com.jaldavia.tweaks;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class SplashAdListener extends AdListener {

    final TweaksSplash splash;

    final AdView adView;

    SplashAdListener(TweaksSplash tweaksSplash, AdView adView) {
        this.splash = tweaksSplash;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.adView.setVisibility(View.GONE);

        this.splash.adBanner = this.splash.findViewById(R.id.ads);
        this.splash.adBanner.setBackgroundResource(R.drawable.banner_animation);
        // The cast relies on banner_animation being the background set just above.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) this.splash.adBanner.getBackground();
        frameAnimation.start();

        this.splash.adBanner.setVisibility(View.VISIBLE);
        this.splash.adBanner.setOnClickListener(new SplashBannerClickListener(this));
    }
}
