/*
 * Stand-in for Google Mobile Ads: there is no ad network here. Listener of an interstitial ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
