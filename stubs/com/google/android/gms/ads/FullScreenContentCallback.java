/*
 * Stand-in for Google Mobile Ads: there is no ad network here. Callback of a full-screen ad.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
