/*
 * Holds billing query results in two maps keyed by SKU, one for item details and one for
 * purchases. Adding an entry whose SKU is already present replaces the earlier one, so each SKU
 * appears once.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> purchaseMap = new HashMap();
    Map<String, Inventory2> skuMap = new HashMap();

    Inventory() {
    }

    /**
     * Scans every detail entry and keeps the SKUs whose item type equals the argument exactly; the
     * order follows HashMap iteration and is unspecified.
     */
    List<String> getSkusByType(String itemType) {
        ArrayList skus = new ArrayList();
        Iterator iterator = this.skuMap.values().iterator();

        while (iterator.hasNext()) {
            Inventory2 entry = (Inventory2) iterator.next();
            if (entry.getItemType().equals(itemType)) {
                skus.add(entry.getSku());
            }
        }

        return skus;
    }

    void addSkuDetails(Inventory2 entry) {
        this.skuMap.put(entry.getSku(), entry);
    }

    void addPurchase(Purchase purchase) {
        this.purchaseMap.put(purchase.getSku(), purchase);
    }

    public Inventory2 getSkuDetails(String sku) {
        return this.skuMap.get(sku);
    }

    List<String> getAllOwnedSkus() {
        return new ArrayList(this.purchaseMap.keySet());
    }
}
