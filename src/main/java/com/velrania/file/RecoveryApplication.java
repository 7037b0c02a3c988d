/*
 * Keeps the one running Application for static access and starts the ad setup when the process
 * starts.
 */
package com.velrania.file;

import android.app.Application;

import com.velrania.file.util.ads.AdDisplayManager;
import com.velrania.file.util.ads.BlockAdManager;
import com.velrania.file.util.ads.ResultBlockAdManager;

public class RecoveryApplication extends Application {
    private static RecoveryApplication instance;

    public static RecoveryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run later can reach the application through getInstance, as
        // ToastUtils does for its context; getInstance returns null until this line runs.
        instance = this;
        AdDisplayManager.getInstance().initAds(this);
        // The main screen's buttons try the scan ad first and the interstitial after it; both are
        // preloaded here, as their managers never load on show.
        ResultBlockAdManager.getInstance().loadAd();
        BlockAdManager.getInstance().loadAd();
    }
}
