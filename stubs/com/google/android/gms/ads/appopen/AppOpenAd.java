/*
 * Stand-in for Google Mobile Ads: there is no ad network here. A load gives a blank app-open ad
 * to the callback at once; show() shows nothing but notes where it was asked to show.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public final String adUnitId;
    /** The activity of the last show() call, or null while the ad was never shown. */
    public Activity shownIn;

    AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        callback.onAppOpenAdLoaded(new AppOpenAd(adUnitId));
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        shownIn = activity;
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }
    }
}
