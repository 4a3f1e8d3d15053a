/*
 * Dialog button listener that only dismisses its dialog; the billing error dialog uses it for the
 * negative button.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BillingActivity activity;

    DismissClickListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
