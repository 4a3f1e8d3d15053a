/*
 * Wraps an IabHelper for one Activity. startSetup creates the helper and starts setup with a
 * SetupFinishedListener bound to this controller. The success, failure and setup-failure callbacks
 * each post a runnable to the activity's UI thread. mHelper exists from startSetup until dispose
 * clears it, and handleActivityResult forwards results only while it exists.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.app.Activity;
import android.content.Intent;

public class BillingController {
    Activity activity;
    IabHelper mHelper;
    String base64PublicKey = "YOUR_BASE64_PUBLIC_KEY";
    String developerPayload = "YOUR_DEVELOPER_PAYLOAD";
    IabHelper.QueryInventoryListener purchaseListener;
    IabHelper.OnIabPurchaseFinishedListener setupListener;


    public BillingController(Activity act) {
        this.activity = act;
        // Both listeners are built once, here, and each keeps a back reference to this controller.
        purchaseListener = new PremiumInventoryListener(this);
        setupListener = new PurchaseFinishedListener(this);
    }


    void showError(String error) {
        activity.getApplicationContext();
        showToast("Error: " + error);
    }

    void showToast(String toast) {
        // Posting through runOnUiThread lets showToast and showError be called from threads other
        // than the UI thread.
        activity.runOnUiThread(new ShowMessageRunnable(this, toast));
    }

    public void onPurchaseSuccess() {
        activity.runOnUiThread(new PremiumTenPurchaseRunnable(this));
    }

    public void onPurchaseFailed() {
        activity.runOnUiThread(new PremiumTwoPurchaseRunnable(this));
    }

    public void onSetupFailed() {
        activity.runOnUiThread(new PremiumFivePurchaseRunnable(this));
    }

    boolean handleInventory(Inventory2 purchase) {
        return true;
    }

    public void startSetup() {
        // Start the billing helper set up
        mHelper = new IabHelper(activity, base64PublicKey);
        mHelper.enableDebugLogging(false);

        // The listener is called when setup finishes
        mHelper.startSetup(new SetupFinishedListener(this));
    }

    public void dispose() {
        if (mHelper != null) {
            try {
                // An IabAsyncException is swallowed, so mHelper is still set to null and a second
                // dispose call does nothing.
                mHelper.dispose();
            } catch (IabHelper.IabAsyncException ex) {
            }
            mHelper = null;
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With no helper, either before startSetup or after dispose, the result counts as handled.
        // False comes only when the helper itself declines it.
        if (mHelper == null) return true;
        else if (!mHelper.handleActivityResult(requestCode, resultCode, data))
            return false;
        else {
            return true;
        }

    }

}
