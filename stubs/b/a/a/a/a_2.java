// Stand-in for the Play store's IInAppBillingService interface (not served by any registry).
package b.a.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the store's in-app billing service interface (IInAppBillingService), which no registry
 * serves. Only the calls IabHelper makes; a_3 is its Stub and a_3.a(IBinder) its asInterface.
 * Bundles carry RESPONSE_CODE (0 OK, 1 user cancelled, 3 billing unavailable, 7 item already owned).
 */
public interface a_2 extends IInterface {

    /** 0 when this billing API version and item type are supported, 3 when not. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** ITEM_ID_LIST in, DETAILS_LIST (one JSON with productId and type per item) out. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    /** BUY_INTENT: a PendingIntent of the purchase screen, whose result carries RESPONSE_CODE and INAPP_PURCHASE_DATA. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** INAPP_PURCHASE_ITEM_LIST and INAPP_PURCHASE_DATA_LIST: the items the account owns. */
    Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException;

    abstract class a_3 extends Binder implements a_2 {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder; null for a null binder or one that is not a billing service here. */
        public static a_2 a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder with no local billing service gives null here, whereas a generated
            // asInterface wraps such a remote binder in a proxy that forwards the calls.
            return local instanceof a_2 ? (a_2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
