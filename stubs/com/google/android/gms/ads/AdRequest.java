/*
 * Stand-in for Google Mobile Ads: there is no ad network here. An ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
        /** Test devices matter only to an ad network. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
