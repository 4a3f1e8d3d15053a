/*
 * After billing setup succeeds, starts an asynchronous inventory query whose results go to the
 * controller's purchaseListener; a failed setup or a null helper stops here without querying.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

class SetupFinishedListener implements IabHelper.SetupListener {
    final BillingController manager;

    SetupFinishedListener(BillingController controller) {
        this.manager = controller;
    }

    @Override
    public void onIabSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            return;
        } else {
            BillingController controller = this.manager;
            IabHelper helper = controller.mHelper;
            if (helper == null) {
                return;
            } else {
                try {
                    helper.queryInventoryAsync(controller.purchaseListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    ;
                }

            }
        }
    }
}
