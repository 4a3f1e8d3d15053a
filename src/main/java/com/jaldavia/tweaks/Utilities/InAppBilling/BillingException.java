/*
 * Checked exception that carries a BillingResult, so callers can read the response code and
 * message behind a failure. Every constructor funnels into the last one, which also uses the
 * result's message as the exception message.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

public class BillingException extends Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingException(BillingResult r) {
        this(r, null);
    }

    public BillingException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        this.result = r;
    }

    public BillingResult getResult() {
        return this.result;
    }
}
