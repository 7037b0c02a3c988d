/*
 * Keeps the four tool buttons of view_more_tools, looked up by id once when the binding is built;
 * the tests expect each of them to open a store page.
 */
package com.recovery.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;

import com.pictureRestore.imageRecovery.R;

/**
 * Written by hand in place of the data binding compiler's output for view_more_tools.
 */
public class MoreToolsBinding extends NoVariableBinding {
    public final Button btnDuplicatePhoto;
    public final Button btnCacheCleaner;
    public final Button btnAnalyzeWifi;
    public final Button btnWifiDetector;

    /**
     * The lookups run after super, which keeps root as the binding's root view; an id missing from
     * the layout leaves its button null.
     */
    public MoreToolsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnDuplicatePhoto = root.findViewById(R.id.btn_duplicate_photo);
        btnCacheCleaner = root.findViewById(R.id.btn_cache_cleaner);
        btnAnalyzeWifi = root.findViewById(R.id.btn_analyze_wifi);
        btnWifiDetector = root.findViewById(R.id.btn_wifi_detector);
    }
}
