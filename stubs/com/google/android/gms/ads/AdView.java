/*
 * Stand-in for Google Mobile Ads (not served here): AdView, a plain View usable in layouts. With no
 * ad network a load always fails with ERROR_CODE_NO_FILL. The failure is reported on the main
 * looper after loadAd returns, so a listener set right after loadAd hears it, and the app's own
 * fallback banner shows.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The request is ignored and no ad size or ad unit id is checked, though the library's
        // AdView needs both set before loading.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
