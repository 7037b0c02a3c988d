package com.velrania.file.util.ads;

import android.util.Log;

import com.ads.mediation.log.AdLogger;
import com.velrania.file.RecoveryApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A lazily created singleton holding one interstitial. getInstance is unsynchronized, so all calls
 * should come from one thread. The loading and loaded flags prevent overlapping requests.
 */
public class RewardAdManager {
    private InterstitialAd interstitialAd;
    private boolean loading = false;
    private boolean loaded = false;
    private ShowListener adShownListener;
    private LoadListener loadListener;

    private static RewardAdManager instance;

    public interface LoadListener {
        void onResult(boolean isSuccess);
    }

    public interface ShowListener {
        void onDismissed();
    }

    private RewardAdManager() {
        interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        setAdListener();
    }

    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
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
                loading = false;
                loaded = true;
                // This delivers the result to whoever last called loadAd with a listener. loadAd()
                // clears that listener, so a preload triggers no callback.
                if (loadListener != null) loadListener.onResult(true);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                loaded = false;
                if (loadListener != null) loadListener.onResult(false);
            }

            @Override
            public void onAdClosed() {
                // A dismissed ad can't be shown again, so a new load is needed.
                loaded = false;
                if (adShownListener != null) {
                    adShownListener.onDismissed();
                }
            }
        });
    }

    /**
     * Shows the ad, but only if one is loaded. Otherwise it does nothing, and the listener is not
     * stored.
     */
    public void showAd(ShowListener adShownListener) {
        if (loaded) {
            this.adShownListener = adShownListener;
            // The flag is cleared before showing, so a second call cannot show the same ad twice.
            loaded = false;
            interstitialAd.show();
        }
    }

    /**
     * Loads an ad for the listener. It reports true at once if an ad is already loaded. While a
     * load is in progress, it just swaps in the listener that will receive the result.
     */
    public void loadAd(LoadListener adListener) {
        this.loadListener = adListener;
        if (loaded) {
            if (loadListener != null) loadListener.onResult(true);
            return;
        }
        if (!loading) {
            loading = true;
            try {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                loading = false;
                loaded = false;
                if (loadListener != null) loadListener.onResult(false);
                AdLogger.logError(Log.getStackTraceString(e));
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        loadListener = null;
        if (loaded) return;
        if (!loading) {
            loading = true;
            try {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                loading = false;
                loaded = false;
                AdLogger.logError(Log.getStackTraceString(e));
            }
        }
    }
}
