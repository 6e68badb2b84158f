/*
 * Stand-in for Google Mobile Ads: there is no ad network here. Told when initialising finishes.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
