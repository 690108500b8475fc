// Stand-in for the ad service (no network): the listener that AdView and InterstitialAd report to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
