/*
 * Restarts billing from an error dialog. On any button it calls dispose and then startSetup on the
 * activity's billingHelper, in that order, so the new setup starts after the old one has been
 * dropped.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.content.DialogInterface;

/**
 * The billing error dialog's Yes: drops the helper that could not reach billing and sets up a new one.
 */
class OkClickListener implements DialogInterface.OnClickListener {
    final BillingActivity activity;

    OkClickListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.billingHelper.dispose();
        activity.billingHelper.startSetup();
    }
}
