/*
 * Runnable that queries the helper's inventory and hands the outcome back through a Handler. If
 * the query fails, the inventory stays null and the result comes from the BillingException. Either
 * way, the helper's async operation is ended before any delivery, and ResultDelivery then calls
 * the listener on the handler's thread.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask implements Runnable {
    final IabHelper helper;
    final boolean querySkuDetails;
    final List moreSkus;
    final List moreSubs;
    final IabHelper.QueryInventoryListener listener;
    final Handler handler;

    InventoryRefreshTask(IabHelper helper, boolean querySkuDetails, List moreSkus, List moreSubs, IabHelper.QueryInventoryListener listener, Handler handler) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.moreSubs = moreSubs;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        Inventory inv = null;
        // Response 0 with a success message is the default, and it is replaced only when the query
        // throws.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        try {
            inv = helper.queryInventory(querySkuDetails, moreSkus, moreSubs);
        } catch (BillingException ex) {
            result = ex.getResult();
        }
        helper.endAsyncOperation();
        // Deliver the result on the handler's thread unless the helper was disposed meanwhile
        if (!helper.disposed && listener != null) {
            handler.post(new ResultDelivery(this, result, inv));
        }
    }
}
