// Stand-in for the Play store's in-app billing service (no store here): answers unpaid unless a test's own call sets it.
package b.a.a.a;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service (there is no store here). It answers unpaid: the account
 * owns nothing and its purchase screen answers "user cancelled", unless a test's own call sets it
 * (own, setPays). Under Robolectric it is bound where the app binds the store:
 * shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *     BillingServiceStandIn.bindIntent(), BillingServiceStandIn.COMPONENT, new BillingServiceStandIn(application));
 * The purchase screen is not run: its intent (started through BUY_INTENT) holds the answer it sends back.
 */
public class BillingServiceStandIn extends a_2.a_3 {
    public static final ComponentName COMPONENT = new ComponentName("com.android.vending", BillingServiceStandIn.class.getName());

    final Context context;
    final Set<String> owned = new LinkedHashSet<>();
    boolean pays;

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** The intent the app binds the store with. */
    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    /** The account already owns sku. Only a test's own call sets this. */
    public void own(String sku) {
        owned.add(sku);
    }

    /** The purchase screen pays (true) or cancels (false, the default). Only a test's own call sets this. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" is supported here, so "subs" always gets 3; the store's service supports
        // subscriptions from API version 3 as well.
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            details.add(item(sku, type));
        }
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (owned.contains(sku)) {
            return response(7);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        if (pays) {
            // The item counts as owned as soon as the buy intent is made, before any purchase
            // screen runs; the store records it only when the purchase completes.
            owned.add(sku);
            screen.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", item(sku, type));
        } else {
            screen.putExtra("RESPONSE_CODE", 1);
        }
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type) {
        ArrayList<String> data = new ArrayList<>();
        for (String sku : owned) {
            data.add(item(sku, type));
        }
        Bundle answer = response(0);
        // Only the data list is put in, while the store's service also returns
        // INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST, so reading those keys gives null
        // here.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    static String item(String sku, String type) {
        return "{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}";
    }
}
