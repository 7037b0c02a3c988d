/*
 * Wraps one interstitial whose load outcome and dismissal are pushed to a single AdEventListener,
 * stored when a load starts. Unlike the block managers it keeps no show guard: loadAd ignores the
 * loaded flag and showAd displays without checking it, so the caller must sequence loadAd, then
 * onAdLoaded, then showAd.
 */
package com.velrania.file.util.ads;

import android.util.Log;

import com.ads.mediation.log.AdLogger;
import com.velrania.file.RecoveryApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Load-then-notify: loadAd requests an ad and reports loaded or failed, and showAd displays it.
 * It is a lazily created singleton with no synchronization.
 */
public class InterstitialAdManager {
    private InterstitialAd interstitialAd;
    private boolean loading = false;
    private boolean loaded = false;
    /**
     * Holds the listener from the most recent loadAd that actually started a request; every SDK
     * callback goes to it.
     */
    private AdEventListener adEventListener;

    private static InterstitialAdManager instance;

    public interface AdEventListener {
        void onAdLoaded();

        void onAdFailed();

        void onAdDismissed();
    }

    private InterstitialAdManager() {
        interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000005");
        setAdListener();
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private void setAdListener() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                AdLogger.logInfo("InterstitialAdManager onAdLoaded success");
                // The flags change before the listener runs, so a listener that calls loadAd or
                // showAd from onAdLoaded sees the new state.
                loading = false;
                loaded = true;
                if (adEventListener != null)
                    adEventListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdLogger.logInfo("InterstitialAdManager load onError : " + errorCode);
                loading = false;
                loaded = false;
                if (adEventListener != null)
                    adEventListener.onAdFailed();
            }

            @Override
            public void onAdClosed() {
                // The closed ad is spent, so the next showAd needs a fresh loadAd.
                loaded = false;
                if (adEventListener != null) {
                    adEventListener.onAdDismissed();
                }
            }
        });
    }

    /**
     * A call made while a request is in flight is dropped along with its listener, so that caller
     * gets no callback. With an ad already loaded, a new request is still sent. If starting the
     * request throws, the flags are reset and this call's listener gets onAdFailed at once.
     */
    public void loadAd(AdEventListener adListener) {
        if (!loading) {
            loading = true;
            this.adEventListener = adListener;
            try {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                loading = false;
                loaded = false;
                this.adEventListener.onAdFailed();
                AdLogger.logError(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Displays the ad. Call it only after onAdLoaded has been reported.
     */
    public void showAd() {
        interstitialAd.show();
    }
}
