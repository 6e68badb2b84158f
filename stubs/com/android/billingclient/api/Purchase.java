/*
 * Stand-in for Google Play Billing: a purchase in FakePlayStore.
 */
package com.android.billingclient.api;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String sku;
    final String purchaseToken;
    boolean acknowledged;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Always PURCHASED here; in Play Billing a purchase can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public int a() {
        return getPurchaseState();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String b() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean c() {
        return acknowledged;
    }

    /** The product bought. */
    public String d() {
        return sku;
    }
}
