/*
 * Turns an inventory query result into stored flags in the TweaksSettings preferences. Each of the
 * three SKUs gets its own flag, true when the inventory holds details for it and false otherwise.
 * PREMIUM is only ever set to true here and is never cleared.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.content.Context;
import android.content.SharedPreferences;

class PremiumInventoryListener implements IabHelper.QueryInventoryListener {
    final BillingController manager;

    SharedPreferences prefs;
    Context context;

    PremiumInventoryListener(BillingController controller) {
        this.manager = controller;

        context = controller.activity.getApplicationContext();
        prefs = context.getSharedPreferences("TweaksSettings", 0);
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        // A null helper or a failed query leaves every stored flag untouched.
        if (this.manager.mHelper == null) {
            return;
        } else if (result.isFailure()) {
            return;
        }

        Inventory2 premiumTwoSku = inventory.getSkuDetails("tweakspremium2");
        Inventory2 premiumFiveSku = inventory.getSkuDetails("tweakspremium5");
        Inventory2 premiumTenSku = inventory.getSkuDetails("tweakspremium10");

        // Each apply() queues an asynchronous write; for example, details for tweakspremium5 alone
        // store tweaksPremium2 false, tweaksPremium5 true, tweaksPremium10 false and PREMIUM true.
        if (premiumTwoSku != null) {
            prefs.edit().putBoolean("tweaksPremium2", true).apply();
            prefs.edit().putBoolean("PREMIUM", true).apply();
        } else {
            prefs.edit().putBoolean("tweaksPremium2", false).apply();
        }

        if (premiumFiveSku != null) {
            prefs.edit().putBoolean("tweaksPremium5", true).apply();
            prefs.edit().putBoolean("PREMIUM", true).apply();
        } else{
            prefs.edit().putBoolean("tweaksPremium5", false).apply();
        }

        if (premiumTenSku != null) {
            prefs.edit().putBoolean("tweaksPremium10", true).apply();
            prefs.edit().putBoolean("PREMIUM", true).apply();
        } else {
            prefs.edit().putBoolean("tweaksPremium10", false).apply();
        }
    }
}
