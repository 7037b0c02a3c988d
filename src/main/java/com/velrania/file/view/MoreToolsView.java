/*
 * Compound LinearLayout that inflates a row of tool buttons into itself and listens for their
 * clicks. Each of the four buttons maps to a fixed package name. FileUtils.openAppOrStore then
 * receives that package. All three constructors end in the three-argument one, so initView runs
 * whichever way the view is created, from code or from XML.
 */
package com.velrania.file.view;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.recovery.app.databinding.MoreToolsBinding;
import com.velrania.file.util.FileUtils;
import com.pictureRestore.imageRecovery.R;

public class MoreToolsView extends LinearLayout implements View.OnClickListener {

    private MoreToolsBinding binding;
    public MoreToolsView(Context context) {
        this(context, null);
    }

    public MoreToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this layout rather than a
        // separate tree.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_more_tools,this, true);
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.btnDuplicatePhoto.setOnClickListener(this);
        binding.btnCacheCleaner.setOnClickListener(this);
        binding.btnAnalyzeWifi.setOnClickListener(this);
        binding.btnWifiDetector.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String packageName;
        // Each case sets only the package. The single openAppOrStore call after the switch is
        // shared by all four buttons.
        switch (v.getId()) {
            case R.id.btn_wifi_detector:
                packageName = "com.wifibooster.wifianalyzer.wifiextender";
                break;
            case R.id.btn_duplicate_photo:
                packageName = "com.phonecleaner.memorycleaner.fastcharging";
                break;
            case R.id.btn_cache_cleaner:
                packageName = "com.cachecleaner.cleancache.clearcache.cachecleaner.cacheddata";
                break;
            case R.id.btn_analyze_wifi:
                packageName = "com.wifianalyzer.networktools.wifitest";
                break;
            // Clicks from any other view return without opening anything.
            default:
                return;
        }
        FileUtils.openAppOrStore(getContext(), packageName);
    }
}
