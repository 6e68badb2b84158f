/*
 * Stand-in for Google Mobile Ads: there is no ad network here. The initialisation status.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
