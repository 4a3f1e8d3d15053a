/*
 * Handles the end of a purchase flow. Failures and rejected purchases are shown as dialogs, while
 * an accepted purchase records its SKU flag and PREMIUM in TweaksSettings before the splash screen
 * is launched.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldavia.tweaks.TweaksMain;

class PurchaseFinishedListener implements IabHelper.PurchaseListener {
    final BillingController manager;

    SharedPreferences prefs;
    Context context;

    PurchaseFinishedListener(BillingController controller) {
        this.manager = controller;

        context = controller.activity.getApplicationContext();
        prefs = context.getSharedPreferences("TweaksSettings", 0);
    }

    @Override
    public void onIabPurchaseFinished(BillingResult result, Inventory2 purchase) {
        // The checks run in order, so the controller's handleInventory check is reached only for a
        // successful result and a non-null helper.
        if (this.manager.mHelper == null) {
            return;
        } else if (result.isFailure()) {
            this.manager.showError("Error purchasing: " + result);
            return;
        } else if (!this.manager.handleInventory(purchase)) {
            this.manager.showError("Error purchasing. Authenticity verification failed.");
            return;
        } else {
            // A SKU outside the three known ones sets no flag but still reaches the splash launch
            // below.
            if (purchase.getSku().equals("tweakspremium10")) {
                prefs.edit().putBoolean("tweaksPremium10", true).apply();
                prefs.edit().putBoolean("PREMIUM", true).apply();
            } else if (purchase.getSku().equals("tweakspremium5")) {
                prefs.edit().putBoolean("tweaksPremium5", true).apply();
                prefs.edit().putBoolean("PREMIUM", true).apply();
            } else if (purchase.getSku().equals("tweakspremium2")) {
                prefs.edit().putBoolean("tweaksPremium2", true).apply();
                prefs.edit().putBoolean("PREMIUM", true).apply();
            }
            TweaksMain.launchSplash(manager.activity);
        }
    }
}
