package com.ads.mediation;

import android.content.Context;
import android.widget.FrameLayout;

import com.ads.mediation.banner.BannerSize;
import com.ads.mediation.callback.AdCallback;

/**
 * Stand-in for the ad mediation SDK's banner display: it holds the container and key that
 * AdMediator.show needs; the placeholder has no size, callback or refresh to set.
 */
public class AdDisplay {
    String key;
    FrameLayout container;

    public AdDisplay(Context context) {
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCallback(AdCallback callback) {
    }

    public void setFixed(boolean fixed) {
    }

    public void setBannerSize(BannerSize bannerSize) {
    }
}
