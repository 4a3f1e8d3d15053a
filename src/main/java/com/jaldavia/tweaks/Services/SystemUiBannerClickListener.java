/*
 * Builds an ACTION_VIEW intent for KillSystemUI's storeUrl when the banner is tapped, reaching the
 * KillSystemUI activity through the SystemUiAdListener's killSystemUI field at click time and
 * starting the intent from it.
 */
package com.jaldavia.tweaks.Services;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the SystemUI restart screen's fallback banner: opens the app's store page.
 */
class SystemUiBannerClickListener implements View.OnClickListener {
    final SystemUiAdListener adListener;

    SystemUiBannerClickListener(SystemUiAdListener listener) {
        adListener = listener;
    }

    @Override
    public void onClick(View view) {
        KillSystemUI activity = adListener.killSystemUI;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.storeUrl)));
    }
}
