/*
 * Stand-in for Google Play Billing: there is no store here. This is the store both client
 * stand-ins share. It answers unpaid: no purchase exists and every billing flow is cancelled,
 * unless a test's own call adds a purchase or lets the next flow buy. Prices are empty unless a
 * test sets them.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FakePlayStore {

    static final Map<String, String> prices = new HashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static boolean nextFlowBuys;
    static boolean detailsServed = true;

    private FakePlayStore() {
    }

    /** For tests: the price shown for a product. */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For tests: the user already owns the product; the purchase is not acknowledged yet. */
    public static Purchase addPurchase(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + sku + "-" + purchases.size());
        purchases.add(purchase);
        return purchase;
    }

    /** For tests: the next billing flow ends with a purchase instead of being cancelled. */
    public static void buyInNextFlow() {
        nextFlowBuys = true;
    }

    /** For tests: product details queries answer with no list, as when the store fails. */
    public static void serveNoDetails() {
        detailsServed = false;
    }

    /** For tests: back to an empty, unpaid store. */
    public static void reset() {
        prices.clear();
        purchases.clear();
        nextFlowBuys = false;
        detailsServed = true;
    }

    public static List<SkuDetails> details(List<String> skus) {
        if (!detailsServed) {
            return null;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(new SkuDetails(sku, prices.containsKey(sku) ? prices.get(sku) : ""));
        }
        return details;
    }

    public static List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    /** Ends a billing flow: the purchase it made, or null when the user cancelled. */
    public static Purchase flow(SkuDetails product) {
        if (!nextFlowBuys) {
            return null;
        }
        nextFlowBuys = false;
        return addPurchase(product.b());
    }

    public static BillingResult acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.b().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return new BillingResult(BillingClient.BillingResponseCode.OK);
            }
        }
        return new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
    }
}
