/*
 * Stand-in for Google Play Billing: the result of a billing call.
 */
package com.android.billingclient.api;

public class BillingResult extends d.a.a.a.g {

    public BillingResult(int responseCode) {
        super(responseCode);
    }

    public int getResponseCode() {
        return a;
    }
}
