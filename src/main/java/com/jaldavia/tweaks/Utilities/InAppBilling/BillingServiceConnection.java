/*
 * Bridges Android's ServiceConnection callbacks to IabHelper: on connect it passes the binder
 * through a_2.a_3.a and hands the result, together with the SetupListener captured at
 * construction, to serviceConnected; on disconnect it clears the helper's service field directly
 * and leaves setupDone as it was.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import b.a.a.a.a_2;

/**
 * Hands the bound billing service (null when nothing answers the bind) to the helper that asked for it.
 */
class BillingServiceConnection implements ServiceConnection {
    final IabHelper helper;
    final IabHelper.SetupListener listener;

    BillingServiceConnection(IabHelper helper, IabHelper.SetupListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.serviceConnected(a_2.a_3.a(service), listener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.service = null;
    }
}
