package com.ads.mediation;

import android.content.Context;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ad mediation SDK, with no network: init keeps the units' keys, and show puts a
 * plain banner placeholder into the container of a display whose key is known.
 */
public class AdMediator {
    private static AdMediator instance;
    private final Set<String> keys = new HashSet<>();

    public static AdMediator getInstance() {
        if (instance == null) {
            instance = new AdMediator();
        }
        return instance;
    }

    public void init(Context context, String appId, List<UnitConfig> units) {
        for (UnitConfig unit : units) {
            keys.add(unit.key);
        }
    }

    public void show(AdDisplay display) {
        if (!keys.contains(display.key)) return;
        TextView banner = new TextView(display.container.getContext());
        banner.setText("Ad");
        display.container.removeAllViews();
        display.container.addView(banner);
    }

    public static class UnitConfig {
        String key;

        public void setKey(String key) {
            this.key = key;
        }

        public void setAdUnitId(String adUnitId) {
        }
    }
}
