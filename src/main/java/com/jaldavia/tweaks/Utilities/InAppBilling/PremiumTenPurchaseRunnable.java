/*
 * Launches the tweakspremium10 purchase flow with request code 10111.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

class PremiumTenPurchaseRunnable implements Runnable {
    final BillingController manager;

    PremiumTenPurchaseRunnable(BillingController controller) { this.manager = controller; }

    @Override
    public void run() {
        try { this.manager.mHelper.launchPurchaseFlow(this.manager.activity, "tweakspremium10", 10111, this.manager.setupListener, this.manager.developerPayload); } catch (IabHelper.IabAsyncInProgressException e) {
            // Unlike the two- and five-SKU runnables, a busy helper is reported to the user
            // instead of ending the pending operation.
            this.manager.showError("Error launching purchase flow. Another async operation in progress.");
        }
    }
}
