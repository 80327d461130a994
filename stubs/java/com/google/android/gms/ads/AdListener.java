package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: the stand-in ad service never calls it, since it never
 * fills.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
