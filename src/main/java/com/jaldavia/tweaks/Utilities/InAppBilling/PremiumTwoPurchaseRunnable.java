/*
 * Launches the purchase flow for SKU tweakspremium2 with request code 10111; when another async
 * operation is already running, that operation is ended and the launch is not retried.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

class PremiumTwoPurchaseRunnable implements Runnable {
    final BillingController manager;

    PremiumTwoPurchaseRunnable(BillingController controller) { this.manager = controller; }

    @Override
    public void run() {
        try { this.manager.mHelper.launchPurchaseFlow(this.manager.activity, "tweakspremium2", 10111, this.manager.setupListener, this.manager.developerPayload); } catch (IabHelper.IabAsyncInProgressException e) {
            this.manager.mHelper.endAsyncOperation();
        }
    }
}
