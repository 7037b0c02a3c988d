/*
 * Looks up the views of fragment_main once, in the constructor, and keeps them in final fields, so
 * the fragment code reads them directly instead of searching the tree on each use.
 */
package com.recovery.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pictureRestore.imageRecovery.R;

import devlight.io.library.ArcProgressStackView;

/**
 * Written by hand in place of the data binding compiler's output for fragment_main.
 */
public class MainBinding extends NoVariableBinding {
    public final LinearLayout cvAppAd;
    public final TextView tvAdAppName;
    public final ArcProgressStackView avProgressStorage;
    public final TextView tvStorageSize;
    public final TextView tvStoragePercent;
    public final TextView tvMainContent;
    public final Button btnRecovery;
    public final Button btnOpenFolder;
    public final Button btnEmptyFolderCleaner;
    public final Button fabScan;

    /**
     * Each lookup takes the type of the field it is assigned to, so a view in the layout that is
     * not of that type fails here with a ClassCastException; fab_scan, for one, must be a Button
     * or a subclass. An id absent from the layout leaves its field null.
     */
    public MainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        cvAppAd = root.findViewById(R.id.cv_app_ad);
        tvAdAppName = root.findViewById(R.id.tv_ad_app_name);
        avProgressStorage = root.findViewById(R.id.av_progress_storage);
        tvStorageSize = root.findViewById(R.id.tv_storage_size);
        tvStoragePercent = root.findViewById(R.id.tv_storage_percent);
        tvMainContent = root.findViewById(R.id.tv_main_content);
        btnRecovery = root.findViewById(R.id.btn_recovery);
        btnOpenFolder = root.findViewById(R.id.btn_open_folder);
        btnEmptyFolderCleaner = root.findViewById(R.id.btn_empty_folder_cleaner);
        fabScan = root.findViewById(R.id.fab_scan);
    }
}
