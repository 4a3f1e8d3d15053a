/*
 * When a banner ad fails to load on the owning TweaksMain screen, this listener puts a local
 * animated image in its place. It hides the ad view and looks up the owner's adBanner image from
 * the layout. It then gives the image the banner_animation background, starts that animation, and
 * makes the image visible and clickable.
 */
package com.jaldavia.tweaks;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class BannerAdListener extends AdListener {
    final TweaksMain owner;
    final AdView adView;

    BannerAdListener(TweaksMain main, AdView adView) {
        super();
        owner = main;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AnimationDrawable frameAnimation;

        adView.setVisibility(View.GONE);
        owner.adBanner = owner.findViewById(R.id.ads);
        if (owner.adBanner != null) {
            owner.adBanner.setBackgroundResource(R.drawable.banner_animation);
        }
        frameAnimation = null;
        if (owner.adBanner != null) {
            // The cast relies on the background set just above being an animation-list drawable.
            frameAnimation = (AnimationDrawable)
                    owner.adBanner.getBackground();
        }
        if (frameAnimation != null) {
            frameAnimation.start();
        }

        if (owner.adBanner != null) {
            owner.adBanner.setVisibility(View.VISIBLE);
            owner.adBanner.setOnClickListener(new BannerClickListener(this));
        }
    }
}
