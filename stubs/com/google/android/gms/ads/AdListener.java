/*
 * Stand-in for Google Mobile Ads (not served here): AdListener, told by AdView how a load ended.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
