package com.jaldavia.tweaks.Services;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.jaldavia.tweaks.R;

class PrismAdListener extends AdListener {
final KillPrism killPrism;
final AdView adView;
PrismAdListener(KillPrism killPrism, AdView adView) {
		this.killPrism = killPrism;
		this.adView = adView;
}

@Override
public void onAdFailedToLoad(int error) {
		// Hide Ad and show clickable animated banner.
	adView.setVisibility(View.GONE);
	// The cast needs banner_animation to be an animation drawable, or getBackground throws
	// ClassCastException.
	killPrism.splashImage = (ImageView) killPrism.findViewById(R.id.ads);
	//Background to run the animation on it
	killPrism.splashImage
	.setBackgroundResource(R.drawable.banner_animation);
	
	//Loading the animation on the Background of ImageView
	AnimationDrawable sequenceAnimation = (AnimationDrawable) killPrism.splashImage
	.getBackground();
	
	//Starting the animation
	sequenceAnimation.start();
	
	//Make ImageView Visible
	killPrism.splashImage.setVisibility(View.VISIBLE);
	// The click listener receives this ad listener, not the activity.
	killPrism.splashImage.setOnClickListener(new PrismBannerClickListener(this));
		}
	}
