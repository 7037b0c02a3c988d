/*
 * Holds one preloadable interstitial: loadAd requests it, the SDK listener records the outcome in
 * the loading and loaded flags, and showAd displays it once and later reports its dismissal.
 * Nothing reloads the ad after it closes, so loadAd must be called again before the next show.
 */
package com.velrania.file.util.ads;

import android.util.Log;

import com.ads.mediation.log.AdLogger;
import com.velrania.file.RecoveryApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BlockAdManager {
    private InterstitialAd interstitialAd;
    private boolean loading = false;
    private boolean loaded = false;
    private DismissListener dismissListener;

    private static BlockAdManager instance;

    public interface DismissListener {
        void onDismissed();
    }

    private BlockAdManager() {
        interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        setAdListener();
    }

    public static BlockAdManager getInstance() {
        if (instance == null) {
            instance = new BlockAdManager();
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
                AdLogger.logInfo("InterstitialBlockAdManager onAdLoaded success");
                loading = false;
                loaded = true;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdLogger.logInfo("InterstitialBlockAdManager load onError : " + errorCode);
                loading = false;
                loaded = false;
            }

            @Override
            public void onAdClosed() {
                loaded = false;
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
    }

    /**
     * loaded is cleared before show, so a second call before the ad closes does nothing. When
     * nothing is loaded, the listener is discarded and is never called.
     */
    public void showAd(DismissListener dismissListener) {
        if (loaded) {
            this.dismissListener = dismissListener;
            loaded = false;
            interstitialAd.show();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing if an ad is already waiting or a request is in flight, so repeated calls send
     * at most one request. If starting the request throws, both flags are reset so that a later
     * call can retry.
     */
    public void loadAd() {
        if(loaded) return;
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
