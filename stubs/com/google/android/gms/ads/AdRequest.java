/*
 * Stand-in for Google Mobile Ads (not served here): AdRequest, built with AdRequest.Builder.
 * It carries nothing, since the stand-in has no network to send it to.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
