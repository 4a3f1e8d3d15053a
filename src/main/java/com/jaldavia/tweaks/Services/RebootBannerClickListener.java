/*
 * Builds an ACTION_VIEW intent for Reboot's storeUrl when the banner is tapped, reaching the
 * Reboot activity through the RebootAdListener's reboot field at click time and starting the
 * intent from it.
 */
package com.jaldavia.tweaks.Services;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the reboot screen's fallback banner: opens the app's store page.
 */
class RebootBannerClickListener implements View.OnClickListener {
    final RebootAdListener adListener;

    RebootBannerClickListener(RebootAdListener listener) {
        adListener = listener;
    }

    @Override
    public void onClick(View view) {
        Reboot activity = adListener.reboot;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.storeUrl)));
    }
}
