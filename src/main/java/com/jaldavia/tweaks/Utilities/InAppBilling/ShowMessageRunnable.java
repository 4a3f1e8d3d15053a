/*
 * Shows the stored message in an alert dialog on the controller's activity with a single OK
 * button.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.app.AlertDialog;

class ShowMessageRunnable implements Runnable {
    final BillingController manager;
    final String message;

    ShowMessageRunnable(BillingController controller, String text) {
        this.manager = controller;
        this.message = text;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.manager.activity);
        builder.setMessage(this.message);
        // A null listener means pressing OK only dismisses the dialog.
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }
}
