package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial, with no network: a load reports loaded at once, on the
 * caller's (main) thread, and show reports the ad opened and then closed.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Throws without a listener; the SDK's InterstitialAd loads without one.
        adListener.onAdLoaded();
    }

    public void show() {
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
