/*
 * Marks owned items as Purchase while reusing Inventory2's parsing of type and productId
 * unchanged.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import org.json.JSONException;

/**
 * An item the account owns, read from the store's purchase data.
 */
public class Purchase extends Inventory2 {

    Purchase(String itemType, String json) throws JSONException {
        super(itemType, json);
    }
}
