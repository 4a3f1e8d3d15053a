/*
 * Turns a tap on the banner into an ACTION_VIEW intent for playStoreSearchUrl, started from the
 * TweaksMain that it reaches through the BannerAdListener's owner field when clicked, not when
 * built.
 */
package com.jaldavia.tweaks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the main screen's fallback banner: opens the app's store page.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerAdListener adListener;

    BannerClickListener(BannerAdListener bannerAdListener) {
        adListener = bannerAdListener;
    }

    @Override
    public void onClick(View view) {
        TweaksMain owner = adListener.owner;
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.playStoreSearchUrl)));
    }
}
