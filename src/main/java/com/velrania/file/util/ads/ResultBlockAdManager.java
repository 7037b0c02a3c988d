/*
 * Keeps ready the interstitial that AdDisplayManager.showScanAd shows. loadAd issues at most one
 * request at a time, the SDK listener turns the outcome into the loaded flag, and showAd uses up
 * that flag, shows the ad and calls its DismissListener when the ad closes. isLoaded lets callers
 * choose between showing an ad and carrying on without one.
 */
package com.velrania.file.util.ads;

import android.util.Log;

import com.ads.mediation.log.AdLogger;
import com.velrania.file.RecoveryApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ResultBlockAdManager {
    private InterstitialAd interstitialAd;
    private boolean loading = false;
    private boolean loaded = false;
    private boolean pendingShow = false;
    private DismissListener dismissListener;

    private static ResultBlockAdManager instance;

    public interface DismissListener {
        void onDismissed();
    }

    private ResultBlockAdManager() {
        interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        setAdListener();
    }

    public static ResultBlockAdManager getInstance() {
        if (instance == null) {
            instance = new ResultBlockAdManager();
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
                // A failure clears both flags, which leaves the manager idle so that the next
                // loadAd sends a fresh request; it never retries on its own.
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
     * The listener is set only inside the loaded branch, so a call with no ad ready neither shows
     * anything nor replaces the listener stored earlier.
     */
    public void showAd(DismissListener dismissListener) {
        if (loaded) {
            this.dismissListener = dismissListener;
            loaded = false;
            interstitialAd.show();
        }
    }

    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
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
