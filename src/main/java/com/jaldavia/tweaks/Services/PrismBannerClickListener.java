/*
 * Builds an ACTION_VIEW intent for KillPrism's storeUrl when the banner is tapped, finding the
 * KillPrism activity through the PrismAdListener's killPrism field at click time and starting the
 * intent from it.
 */
package com.jaldavia.tweaks.Services;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the launcher restart screen's fallback banner: opens the app's store page.
 */
class PrismBannerClickListener implements View.OnClickListener {
    final PrismAdListener adListener;

    PrismBannerClickListener(PrismAdListener listener) {
        adListener = listener;
    }

    @Override
    public void onClick(View view) {
        KillPrism activity = adListener.killPrism;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.storeUrl)));
    }
}
