/*
 * Wraps a billing response code with a readable message; code 0 is the only success value, and
 * every other code counts as failure.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////// IabResult ///////////////////////////////////////////////////

public class BillingResult {
   int responseCode;
   String message;

   public BillingResult(int code, String text) {
      responseCode = code;
      // Null or all-whitespace text yields just the helper's description of the code; otherwise
      // the text is kept and that description is appended in parentheses.
      if(text != null && text.trim().length() != 0) {
         message = text + " (response: " + IabHelper.describeResponse(code) + ")";
      } else {
         message = IabHelper.describeResponse(code);
      }

   }

    public String getMessage() { return message; }
   public boolean isFailure() { return !this.isSuccess(); }

   public boolean isSuccess() {
      return responseCode == 0;
   }

    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
