/*
 * Drives the store's billing service through a fixed order: startSetup binds it, and
 * serviceConnected asks isBillingSupported and sets setupDone only on code 0. launchPurchaseFlow
 * and queryInventory then require setupDone and throw IllegalStateException without it. A purchase
 * or async inventory query marks asyncInProgress; a second one throws IabAsyncInProgressException,
 * and dispose refuses to run while the mark is set. A purchase's mark stays set until the activity
 * forwards its result to handleActivityResult. Results reach callers as BillingResult codes, where
 * non-negative codes come from the service and the helper's own codes are negative.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import b.a.a.a.a_2;

/**
 * Talks to the store's in-app billing service (b.a.a.a.a_2): binds it, checks that in-app items are
 * supported, starts a purchase and reads its result, and reads the items the account owns. One
 * asynchronous operation (a purchase or an inventory query) runs at a time.
 */
public class IabHelper {
    /**
     * The item type sent in every service call and stored in every Purchase and Inventory2 built
     * here.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The billing API version passed as the first argument of every service call.
     */
    static final int API_VERSION = 3;

    // The service's response codes, and the helper's own below zero
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Also the helper's own answer when the bind fails or the binder is null, so callers see one
     * code for "no billing".
     */
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * These negative codes never come from the service; describeResponse gives each a label.
     */
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * The application context, so the helper holds no activity, and bindService and unbindService
     * both go through this one context.
     */
    final Context context;
    /**
     * True only after isBillingSupported answered 0; dispose clears it, while a service disconnect
     * does not.
     */
    boolean setupDone;
    /**
     * Once set, serviceConnected returns at once, so a connection that arrives after dispose
     * neither sets service nor tells its listener.
     */
    boolean disposed;
    /**
     * Guard for the single-operation rule; asyncOperation names the running operation for
     * exception messages and is "" when none runs.
     */
    boolean asyncInProgress;
    String asyncOperation = "";
    /**
     * Set by serviceConnected and cleared on disconnect and by dispose; launchPurchaseFlow and
     * queryInventory call it after checking only setupDone.
     */
    a_2 service;
    BillingServiceConnection serviceConnection;
    /**
     * Written only when a buy intent is sent, and compared in handleActivityResult to recognise
     * the answer to that purchase.
     */
    int requestCode;
    OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Purchases are not signature-checked here, so the public key is not kept.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
    }

    /**
     * The helper keeps no debug log: the app's only caller turns it off.
     */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Binds the store's billing service; the listener hears once it is bound and checked, or at once
     * when it cannot be bound.
     */
    public void startSetup(SetupListener listener) {
        // Android 5.0 and later refuse implicit intents for bindService, so the store's package is
        // set explicitly.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Stored before binding, so dispose can unbind it even if the service has not connected
        // yet.
        serviceConnection = new BillingServiceConnection(this, listener);
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // A failed bind leaves nothing to unbind, so dispose skips unbindService; the listener
            // hears code 3 at once and serviceConnected is never called for this attempt.
            serviceConnection = null;
            listener.onIabSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Called by BillingServiceConnection; a null service (nothing bound) means billing is unavailable.
     */
    void serviceConnected(a_2 boundService, SetupListener listener) {
        if (disposed) return;
        service = boundService;
        // Starts at 3, so a null binder reports billing as unavailable without calling the
        // service.
        int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        if (service != null) {
            try {
                response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            } catch (RemoteException e) {
                response = IABHELPER_REMOTE_EXCEPTION;
            }
        }
        // Only 0 counts: a service answer of 3 leaves setupDone false and yields "Error checking
        // for billing support." with code 3.
        setupDone = response == BILLING_RESPONSE_RESULT_OK;
        if (listener != null) {
            listener.onIabSetupFinished(new BillingResult(response, setupDone ? "Setup successful." : "Error checking for billing support."));
        }
    }

    /**
     * Unbinds the service. Not while an asynchronous operation runs.
     */
    public void dispose() throws IabAsyncException {
        // A purchase still waiting for its activity result keeps the mark set, so dispose throws
        // until handleActivityResult or endAsyncOperation clears it.
        if (asyncInProgress) {
            throw new IabAsyncException("Can't dispose because an async operation (" + asyncOperation + ") is in progress.");
        }
        setupDone = false;
        // Null after a failed bind or an earlier dispose, so a second dispose does not unbind
        // again.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        // This class never resets disposed, so a later startSetup on the same helper binds again
        // but serviceConnected ignores that connection.
        disposed = true;
        service = null;
        purchaseListener = null;
    }

    /**
     * Unchecked, unlike the async exceptions; the message names the operation that was refused.
     */
    void checkSetupDone(String operation) {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * Opens the store's purchase screen for sku; its answer comes back through the activity's
     * onActivityResult to handleActivityResult, which tells the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Checked before the async mark is taken, so a helper that is not set up fails without
        // leaving an operation marked.
        checkSetupDone("launchPurchaseFlow");
        startAsyncOperation("launchPurchaseFlow");
        BillingResult result;
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A missing RESPONSE_CODE counts as 0, the same default used for every bundle and
            // intent read in this class.
            int response = buyIntentBundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // requestCode and listener are stored before the screen opens, and the async mark
                // stays set until handleActivityResult receives the matching code.
                this.requestCode = requestCode;
                purchaseListener = listener;
                // Passes an empty fill-in intent and zero flags, so the PendingIntent is sent as
                // the service built it.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            // A refusal keeps the service's own code, for example 7, which describeResponse shows
            // as "7:Item Already Owned".
            result = new BillingResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            result = new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Every failure path clears the async mark before the listener runs, so the listener may
        // start another operation straight away.
        endAsyncOperation();
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Reads the purchase screen's answer. Returns false when the result is not for the purchase this
     * helper started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code leaves the async mark and the stored listener untouched.
        if (requestCode != this.requestCode) return false;
        // Cleared before any parsing, so the mark is released even when the answer turns out to be
        // bad.
        endAsyncOperation();
        BillingResult result;
        Inventory2 purchase = null;
        if (data == null) {
            result = new BillingResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The service's code wins when it is non-zero; a cancelled activity with code 0
            // becomes -1005. For example, resultCode OK with response 1 reports 1.
            if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
                result = new BillingResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_USER_CANCELLED, "Purchase not completed.");
            } else if (purchaseData == null) {
                result = new BillingResult(IABHELPER_BAD_RESPONSE, "IAB returned no purchase data.");
            } else {
                try {
                    // Purchase reads productId from the JSON; data that is malformed or lacks that
                    // key throws JSONException and becomes -1002.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData);
                    result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        // purchaseListener is not cleared afterwards; it stays until the next launchPurchaseFlow
        // or dispose replaces or drops it.
        if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, purchase);
        // True means "this was our request code", not that the purchase succeeded.
        return true;
    }

    /**
     * The items the account owns; with querySkuDetails their store details too, so that
     * Inventory.getSkuDetails finds each owned item. The app's only caller asks for no more items and
     * sells no subscriptions, so moreItemSkus and moreSubsSkus are not read.
     */
    public Inventory queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws BillingException {
        checkSetupDone("queryInventory");
        Inventory inv = new Inventory();
        try {
            // Runs on the calling thread; queryInventoryAsync is the way to keep this remote call
            // off the main thread.
            Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            int response = ownedItems.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            // The response code is checked before the list, so a failing code is reported with its
            // own value even when the list is also missing.
            if (response != BILLING_RESPONSE_RESULT_OK) throw new BillingException(response, "Error refreshing inventory (querying owned items).");
            if (purchaseData == null) throw new BillingException(IABHELPER_BAD_RESPONSE, "Owned items answer holds no purchase data.");
            // One entry that fails to parse fails the whole query with -1002; no partial inventory
            // is returned.
            for (String json : purchaseData) {
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, json));
            }
            List<String> skus = inv.getAllOwnedSkus();
            // Details are fetched only when asked for and when something is owned, so an empty
            // account costs one service call, not two.
            if (querySkuDetails && !skus.isEmpty()) {
                Bundle query = new Bundle();
                // putStringArrayList needs an ArrayList, hence the copy of the owned product ids.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                response = details.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
                if (response != BILLING_RESPONSE_RESULT_OK) throw new BillingException(response, "Error refreshing inventory (querying item details).");
                if (detailsList == null) throw new BillingException(IABHELPER_BAD_RESPONSE, "Item details answer holds no details.");
                for (String json : detailsList) {
                    inv.addSkuDetails(new Inventory2(ITEM_TYPE_INAPP, json));
                }
            }
        } catch (RemoteException e) {
            // Both failures leave the method as a BillingException carrying the cause, so callers
            // see one exception type with a helper code.
            throw new BillingException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new BillingException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    /**
     * Queries the owned items with their details on another thread; the listener hears on the main
     * thread.
     */
    public void queryInventoryAsync(QueryInventoryListener listener) throws IabAsyncInProgressException {
        // The setup check names "queryInventory" while the async mark is named "refresh
        // inventory"; the messages differ accordingly.
        checkSetupDone("queryInventory");
        startAsyncOperation("refresh inventory");
        // Built here, on the calling thread, and bound to the main looper, then handed to
        // InventoryRefreshTask together with the listener.
        Handler handler = new Handler(Looper.getMainLooper());
        // The arguments true, null, null match queryInventory's querySkuDetails, moreItemSkus and
        // moreSubsSkus.
        new Thread(new InventoryRefreshTask(this, true, null, null, listener, handler)).start();
    }

    /**
     * Check and set are two plain field writes with no lock, so the rule holds for callers on one
     * thread, such as the main thread.
     */
    void startAsyncOperation(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * Public so a caller can release the mark itself; it never checks whether an operation was
     * running, so calling it twice is harmless.
     */
    public void endAsyncOperation() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Formats "code:label"; -1002 gives "-1002:Bad response received", and an unlisted code such
     * as 5 gives "5:Unknown".
     */
    static String describeResponse(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return code + ":OK";
            case 1: return code + ":User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return code + ":Billing Unavailable";
            case 7: return code + ":Item Already Owned";
            case IABHELPER_REMOTE_EXCEPTION: return code + ":Remote exception";
            case IABHELPER_BAD_RESPONSE: return code + ":Bad response received";
            case IABHELPER_SEND_INTENT_FAILED: return code + ":Send intent failed";
            case IABHELPER_USER_CANCELLED: return code + ":User cancelled";
            default: return code + ":Unknown";
        }
    }

    public interface SetupListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Inventory2 purchase);
    }

    /**
     * Adds nothing to OnIabPurchaseFinishedListener; either type can be passed to
     * launchPurchaseFlow.
     */
    public interface PurchaseListener extends OnIabPurchaseFinishedListener {
    }

    public static class IabAsyncException extends Exception {
        public IabAsyncException(String message) {
            super(message);
        }
    }

    /**
     * Extends IabAsyncException, so catching the parent covers both the in-progress case and
     * dispose's refusal.
     */
    public static class IabAsyncInProgressException extends IabAsyncException {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
