package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request, which can't be had here: it carries nothing.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id, unlike Google Mobile Ads, which marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
