/*
 * Keeps TweaksMain.billingBinder in step with the billing service binding: on connect the IBinder
 * goes through a_2.a_3.a and the result is stored, and on disconnect the field is cleared.
 */
package com.jaldavia.tweaks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import b.a.a.a.a_2;

class BillingConnection implements ServiceConnection {
    final TweaksMain owner;

    BillingConnection(TweaksMain main) {
        owner = main;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Set on connection and reset to null on disconnect, so callers must check it before use.
        owner.billingBinder = a_2.a_3.a(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.billingBinder = null;
    }
}
