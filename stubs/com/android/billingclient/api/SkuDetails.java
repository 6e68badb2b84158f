/*
 * Stand-in for Google Play Billing: a product's details in FakePlayStore.
 */
package com.android.billingclient.api;

public class SkuDetails {

    final String sku;
    final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** The price text. */
    public String a() {
        return price;
    }

    /** The product id. */
    public String b() {
        return sku;
    }
}
