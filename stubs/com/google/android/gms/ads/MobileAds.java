/*
 * Stand-in for Google Mobile Ads (not served here): MobileAds. There is no ad network, so
 * initialising does nothing and every load reports that no ad was found.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
