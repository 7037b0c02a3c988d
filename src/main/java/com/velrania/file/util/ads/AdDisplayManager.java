/*
 * Front end for ads: it registers two mediated ad units at startup, places banners through the
 * mediation library, and puts four separate interstitial managers behind one show-then-report call
 * style. Each show method displays only an ad that its manager has already loaded, and it reports
 * through ResultListener: true once the shown ad is dismissed, false at once when none is ready.
 * None of these methods starts a load, so the managers' loadAd must have run beforehand.
 */
package com.velrania.file.util.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ads.mediation.AdDisplay;
import com.ads.mediation.AdMediator;
import com.ads.mediation.banner.BannerSize;
import com.ads.mediation.callback.AdCallback;

import java.util.ArrayList;
import java.util.List;

public class AdDisplayManager {

    private static AdDisplayManager instance;

    private AdDisplayManager() {
    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }
        return instance;
    }

    private AdMediator.UnitConfig buildUnit(String key, String adUnitId) {
        AdMediator.UnitConfig unit = new AdMediator.UnitConfig();
        unit.setKey(key);
        // A null or empty id leaves the unit's ad unit id unset, so only the key is configured.
        if (!TextUtils.isEmpty(adUnitId)) unit.setAdUnitId(adUnitId);
        return unit;
    }

    /**
     * Registers the units under the keys "scan_key" and "restore_result_key". showBannerAd later
     * passes its own key string through to the mediator on the AdDisplay.
     */
    public void initAds(Context context) {
        List<AdMediator.UnitConfig> units = new ArrayList<>();
        units.add(buildUnit("scan_key", "ca-app-pub-0000000000000000/0000000006"));
        units.add(buildUnit("restore_result_key", "ca-app-pub-0000000000000000/0000000007"));
        AdMediator.getInstance().init(context, "ca-app-pub-0000000000000000~0000000000", units);
    }

    public void showBannerAd(Context context, FrameLayout adContainer, String adKey,
                             AdCallback callback, boolean isFix, BannerSize bannerSize) {
        // With no container this is a no-op, and the callback is never called.
        if (adContainer == null) return;
        AdDisplay baseAdDisplay = new AdDisplay(context);
        baseAdDisplay.setContainer(adContainer);
        baseAdDisplay.setCallback(callback);
        baseAdDisplay.setKey(adKey);
        baseAdDisplay.setFixed(isFix);
        baseAdDisplay.setBannerSize(bannerSize);
        AdMediator.getInstance().show(baseAdDisplay);
    }

    /**
     * This draws on ResultBlockAdManager's ad. With nothing loaded, the listener gets false right
     * away.
     */
    public void showScanAd(ResultListener listener) {
        if (ResultBlockAdManager.getInstance().isLoaded()) {
            ResultBlockAdManager.getInstance().showAd(new ResultBlockAdManager.DismissListener() {
                @Override
                public void onDismissed() {
                    if (listener != null) listener.onResult(true);
                }
            });
        } else {
            if (listener != null) listener.onResult(false);
        }
    }

    public void showRestoreAd(ResultListener listener) {
        if (RestoreBlockAdManager.getInstance().isLoaded()) {
            RestoreBlockAdManager.getInstance().showAd(new RestoreBlockAdManager.DismissListener() {
                @Override
                public void onDismissed() {
                    if (listener != null) listener.onResult(true);
                }
            });
        } else {
            if (listener != null) listener.onResult(false);
        }
    }

    /**
     * This uses RewardAdManager's interstitial, not one of the block managers.
     */
    public void showResultAd(ResultListener listener) {
        if (RewardAdManager.getInstance().isLoaded()) {
            RewardAdManager.getInstance().showAd(new RewardAdManager.ShowListener() {
                @Override
                public void onDismissed() {
                    if (listener != null) listener.onResult(true);
                }
            });
        } else {
            if (listener != null) listener.onResult(false);
        }
    }

    public void showInterstitialAd(ResultListener listener) {
        if (BlockAdManager.getInstance().isLoaded()) {
            BlockAdManager.getInstance().showAd(new BlockAdManager.DismissListener() {
                @Override
                public void onDismissed() {
                    if (listener != null) listener.onResult(true);
                }
            });
        } else {
            if (listener != null) listener.onResult(false);
        }
    }
}
