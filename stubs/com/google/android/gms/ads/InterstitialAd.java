/*
 * Stand-in for Google Mobile Ads: there is no ad network here. A load gives a blank ad at once;
 * show() shows nothing and reports the ad closed to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** The ad unit matters only to an ad network. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
