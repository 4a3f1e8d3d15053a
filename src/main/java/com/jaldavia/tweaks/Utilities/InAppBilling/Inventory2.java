/*
 * Keeps an item's type and its productId. The id is parsed from JSON in the constructor, so a bad
 * record fails at construction with JSONException, and no other JSON field is kept.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item as the store describes it: its type ("inapp") and its product id (sku), read from the
 * store's JSON. A purchase is one too (Purchase).
 */
public class Inventory2 {
    String itemType;
    String sku;

    Inventory2(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }
}
