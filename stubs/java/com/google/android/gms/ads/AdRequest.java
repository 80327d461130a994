package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request: carries nothing, as the stand-in ad service never fills.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
