/*
 * Runs the same preload-and-show cycle for the interstitial behind AdDisplayManager.showRestoreAd.
 * loadAd requests at most one ad at a time, the callbacks keep loading and loaded current, and
 * showAd plays a loaded ad once and passes its dismissal to the listener it was given. A new
 * loadAd is needed after each close.
 */
package com.velrania.file.util.ads;

import android.util.Log;

import com.ads.mediation.log.AdLogger;
import com.velrania.file.RecoveryApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RestoreBlockAdManager {
    private InterstitialAd interstitialAd;
    private boolean loading = false;
    private boolean loaded = false;
    private boolean pendingShow = false;
    private DismissListener dismissListener;

    private static RestoreBlockAdManager instance;

    public interface DismissListener {
        void onDismissed();
    }

    private RestoreBlockAdManager() {
        interstitialAd = new InterstitialAd(RecoveryApplication.getInstance());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000004");
        setAdListener();
    }

    /**
     * The instance is created on the first call, without locking.
     */
    public static RestoreBlockAdManager getInstance() {
        if (instance == null) {
            instance = new RestoreBlockAdManager();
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
                // No one is notified when loading ends; callers find out by checking isLoaded.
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

            // The listener from the last showAd that found an ad loaded is called on close, and it
            // stays stored afterwards.
            @Override
            public void onAdClosed() {
                loaded = false;
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
    }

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
     * Returns early both when an ad is already waiting and when a request is pending, so
     * overlapping calls cost a single network request.
     */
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
