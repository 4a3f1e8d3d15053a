/*
 * Runnable posted to a Handler that passes a stored result and inventory to the listener of the
 * task that created it. The task checks that listener for null before posting.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

class ResultDelivery implements Runnable {
    final InventoryRefreshTask owner;
    final BillingResult result;
    final Inventory inventory;

    ResultDelivery(InventoryRefreshTask owner, BillingResult result, Inventory inventory) {
        this.owner = owner;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        owner.listener.onQueryInventoryFinished(this.result, this.inventory);
    }
}
