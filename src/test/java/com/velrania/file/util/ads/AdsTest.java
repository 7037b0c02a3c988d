/*
 * Checks under Robolectric, against the stub SDKs, what the app's ad managers tell their callers:
 * a show answers true once after a load and false once the ad is spent, banners go only into a
 * real container of a known key, and interstitial and reward events arrive in order.
 */
package com.velrania.file.util.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdDisplayManager ads = AdDisplayManager.getInstance();
    /**
     * Every listener appends here in arrival order; JUnit makes a fresh test object for each test,
     * so the list starts empty in each one.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Clears first so only this show's answers count; it returns the list itself, not a copy, so
     * each result must be asserted before the next call.
     */
    private List<Object> answers(Consumer<ResultListener> show) {
        events.clear();
        show.accept(events::add);
        return events;
    }

    @Test
    public void showAdsAnswerTrueOnDismissalWhenLoadedAndFalseOtherwise() {
        // Loads all four managers up front so that each show below can answer true the first time.
        ResultBlockAdManager.getInstance().loadAd();
        RestoreBlockAdManager.getInstance().loadAd();
        RewardAdManager.getInstance().loadAd();
        BlockAdManager.getInstance().loadAd();
        List<Consumer<ResultListener>> shows = List.of(ads::showScanAd, ads::showRestoreAd, ads::showResultAd, ads::showInterstitialAd);
        for (Consumer<ResultListener> show : shows) {
            assertEquals(List.of(true), answers(show));
            // A shown ad is spent until it is loaded again.
            assertEquals(List.of(false), answers(show));
        }
    }

    @Test
    public void bannerGoesOnlyIntoAContainerOfAKnownUnit() {
        // A null container must not throw; the test only needs this call to return.
        ads.showBannerAd(app, null, "scan_key", null, false, null);
        FrameLayout container = new FrameLayout(app);
        ads.showBannerAd(app, container, "unknown_key", null, false, null);
        assertEquals(0, container.getChildCount());
        ads.showBannerAd(app, container, "restore_result_key", null, true, null);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialManagerReportsLoadThenDismissal() {
        // The stub InterstitialAd reports loaded inside loadAd and closed inside show, so both
        // events are in the list before the assertion runs.
        InterstitialAdManager.getInstance().loadAd(new InterstitialAdManager.AdEventListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed() {
                events.add("failed");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }
        });
        InterstitialAdManager.getInstance().showAd();
        assertEquals(List.of("loaded", "dismissed"), events);
    }

    @Test
    public void rewardManagerReportsLoadsOnlyToLoadAdListeners() {
        RewardAdManager rewards = RewardAdManager.getInstance();
        rewards.loadAd(events::add);
        rewards.loadAd(events::add);
        assertEquals(List.of(true, true), events);
        rewards.showAd(() -> events.add("dismissed"));
        // This load has no listener, so nothing follows "dismissed", yet isLoaded shows the ad is
        // ready again.
        rewards.loadAd();
        assertEquals(List.of(true, true, "dismissed"), events);
        assertEquals(true, rewards.isLoaded());
    }
}
