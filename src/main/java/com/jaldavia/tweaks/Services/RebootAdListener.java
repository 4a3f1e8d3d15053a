/*
 * Replaces a failed banner ad with a looping frame animation in the Reboot screen's R.id.ads image
 * and makes that image clickable. The listener stores the image in Reboot.splashImage and passes
 * itself on to RebootBannerClickListener.
 */
package com.jaldavia.tweaks.Services;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.jaldavia.tweaks.R;

class RebootAdListener extends AdListener {
    final Reboot reboot;
    final AdView adView;

    RebootAdListener(Reboot reboot, AdView adView) {
        this.reboot = reboot;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // Hides the ad so that only the fallback image takes its place.
        adView.setVisibility(View.GONE);
        reboot.splashImage = (ImageView) reboot.findViewById(R.id.ads);
        reboot.splashImage.setBackgroundResource(R.drawable.banner_animation);
        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) reboot.splashImage.getBackground();

        // Start the animation.
        frameAnimation.start();
        reboot.splashImage.setVisibility(View.VISIBLE);
        // The click listener receives this object, giving it access to the Reboot screen and the
        // ad view.
        reboot.splashImage.setOnClickListener(new RebootBannerClickListener(this));

    }
}
