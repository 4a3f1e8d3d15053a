package com.jaldavia.tweaks.Services;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.jaldavia.tweaks.R;

class SystemUiAdListener extends AdListener {
    final KillSystemUI killSystemUI;
    final AdView adView;

    SystemUiAdListener(final KillSystemUI killSystemUI, final AdView adView) {
        this.killSystemUI = killSystemUI;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // Hide Ad and show clickable animated banner.
        adView.setVisibility(View.GONE);
        // The animated banner replaces the ad only when loading fails, reusing the ads view.
        killSystemUI.splashImage = (ImageView) killSystemUI.findViewById(R.id.ads);
        //Background to run the animation on it
        killSystemUI.splashImage
                .setBackgroundResource(R.drawable.banner_animation);

        //Loading the animation on the Background of ImageView
        AnimationDrawable sequenceAnimation = (AnimationDrawable) killSystemUI.splashImage
                .getBackground();

        //Starting the animation
        sequenceAnimation.start();

        //Make ImageView Visible
        killSystemUI.splashImage.setVisibility(View.VISIBLE);
        // The click listener receives this ad listener, not the activity.
        killSystemUI.splashImage.setOnClickListener(new SystemUiBannerClickListener(this));
    }
}
