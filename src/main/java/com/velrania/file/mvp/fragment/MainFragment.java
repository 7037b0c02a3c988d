/*
 * Home screen that shows device storage use in an arc chart and launches recovery, folder and scan
 * actions behind an ad sequence. On each resume, setupChart rebuilds the chart model,
 * updateStorageInfo reads StatFs, and showStorageUsage hands a percentage to updateProgress. Most
 * action clicks first try showScanAd and fall back to showInterstitialAd when it fails, then run
 * the action. Storage permission is checked before recovery. pendingAction carries a waiting
 * action from a click to onRequestPermissionsResult.
 */
package com.velrania.file.mvp.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.text.format.Formatter;
import android.view.View;

import com.recovery.app.databinding.MainBinding;
import com.velrania.file.mvp.fragment.base.BaseFragment;
import com.velrania.file.util.FileActions;
import com.velrania.file.util.FileUtils;
import com.velrania.file.util.ToastUtils;
import com.velrania.file.util.ads.AdDisplayManager;
import com.velrania.file.util.ads.ResultBlockAdManager;
import com.velrania.file.util.ads.ResultListener;
import com.pictureRestore.imageRecovery.R;

import devlight.io.library.ArcProgressStackView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment<MainBinding> implements View.OnClickListener {

    /**
     * -1 means nothing is waiting; 0 is set when recovery waited for permission, 1 by the empty
     * folder cleaner. Only 0 is acted on in onRequestPermissionsResult.
     */
    private int pendingAction = -1;
    /**
     * Package opened by the ad card, reassigned by updateAdTarget on every resume.
     */
    private String adTargetPackage = "com.Restore.Videos.Deleted.clips.recovery";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        binding.cvAppAd.setOnClickListener(this);
        binding.btnRecovery.setOnClickListener(this);
        binding.avProgressStorage.setOnClickListener(this);
        binding.tvMainContent.setOnClickListener(this);
        binding.btnOpenFolder.setOnClickListener(this);
        binding.btnEmptyFolderCleaner.setOnClickListener(this);
        binding.fabScan.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the chart and the ad card reflect storage and installed apps as
        // they are on return.
        setupChart();
        updateAdTarget();
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        // BaseFragment calls this only when the binding is first created, so the permission prompt
        // comes once per fragment instance, not on each view rebuild.
        checkStoragePermission();
    }

    @Override
    public void onClick(View v) {
        // The ad card opens its target app or store page directly, with no ad first.
        if (v.getId() == R.id.cv_app_ad) {
            FileUtils.openAppOrStore(parentActivity, adTargetPackage);
            return;
        }
        // All three views share one path. If the scan ad reports failure, an interstitial is
        // tried. Whichever ad ran last passes its result to setPendingShow before
        // scanOrRequestPermission.
        if (v.getId() == R.id.btn_recovery || v.getId() == R.id.av_progress_storage || v.getId() == R.id.tv_main_content) {
            AdDisplayManager.getInstance().showScanAd(new ResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        AdDisplayManager.getInstance().showInterstitialAd(new ResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                // Here success is the interstitial's result, not the scan ad's.
                                ResultBlockAdManager.getInstance().setPendingShow(success);
                                scanOrRequestPermission();
                            }
                        });
                    } else {
                        ResultBlockAdManager.getInstance().setPendingShow(success);
                        scanOrRequestPermission();
                    }
                }
            });
        } else if (v.getId() == R.id.btn_open_folder) {
            AdDisplayManager.getInstance().showScanAd(new ResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        AdDisplayManager.getInstance().showInterstitialAd(new ResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                FileActions.openRecoveredFolder(parentActivity);
                            }
                        });
                    } else {
                        FileActions.openRecoveredFolder(parentActivity);
                    }
                }
            });
        } else if (v.getId() == R.id.fab_scan) {
            AdDisplayManager.getInstance().showScanAd(new ResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        AdDisplayManager.getInstance().showInterstitialAd(new ResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                FileActions.scanFiles(parentActivity, false);
                            }
                        });
                    } else {
                        FileActions.scanFiles(parentActivity, false);
                    }
                }
            });
        } else if (v.getId() == R.id.btn_empty_folder_cleaner) {
            // Permission is only requested here. When it is missing, 1 is stored, which the
            // permission result handler does not act on.
            if (!checkStoragePermission()) {
                pendingAction = 1;
            }
        }
    }

    public void showStorageUsage(long totalBytes, long availableBytes, long residueBytes, long usedBytes) {
        BidiFormatter bdi = BidiFormatter.getInstance();
        String inUse = bdi.unicodeWrap(Formatter.formatShortFileSize(parentActivity, usedBytes));
        String total = bdi.unicodeWrap(Formatter.formatShortFileSize(parentActivity, totalBytes));
        // The cast to float comes before dividing, so the ratio is not truncated to zero. For
        // example, 48 GB used of 64 GB gives 100 × 0.75 = 75.
        int progress = (int) (100 * (float) usedBytes / totalBytes);
        updateProgress(progress);
        // Shown as short sizes, e.g. "48 GB/64 GB", each part wrapped for bidirectional text.
        binding.tvStorageSize.setText(inUse + "/" + total);
        binding.tvStoragePercent.setText(String.valueOf(progress));
    }

    // 设置图表
    private void setupChart() {
        List<ArcProgressStackView.Model> models = new ArrayList<>();
        String[] colors = getResources().getStringArray(R.array.devlight);
        String[] modeColors = getResources().getStringArray(R.array.medical_express);
        // 将每一段形状抽象成一个ArcProgressStackView.Model
        models.add(new ArcProgressStackView.Model("", 1, Color.parseColor(modeColors[0]),
                Color.parseColor(colors[0])));

        // One ring model only; its progress and its yellow colour are set later in updateProgress.
        binding.avProgressStorage.setModels(models);
        updateStorageInfo();
    }

    private void updateStorageInfo() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // The int block count is widened to long before multiplying. For example, 16,000,000
        // blocks × 4096 bytes is about 65.5 GB, which exceeds the int range.
        long bytesTotal = (long) stat.getBlockCount() * stat.getBlockSize();
        long availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Only non-emulated external storage is added. Emulated external storage is backed by
            // the data partition and would be counted twice.
            if (!Environment.isExternalStorageEmulated()) {
                StatFs sdStat = new StatFs(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                bytesTotal += (long) sdStat.getBlockCount() * sdStat.getBlockSize();
                availableBytes += (long) sdStat.getAvailableBlocks() * sdStat.getBlockSize();
            }
        }

        // Residue is always 0 here, so used is simply total minus available.
        long residueBytes = 0;
        long usedBytes = bytesTotal - residueBytes - availableBytes;

        showStorageUsage(bytesTotal, availableBytes, residueBytes, usedBytes);
    }

    private boolean checkStoragePermission() {
        // Below Android M, permissions are granted at install time, so this returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for read and write with request code 0. false means the outcome arrives
                // later, asynchronously.
                ActivityCompat.requestPermissions(parentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            }
        }
        return true;
    }

    private void scanOrRequestPermission() {
        if (checkStoragePermission()) {
            FileActions.startRecovery(parentActivity);
        } else {
            pendingAction = 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the read permission, is checked, and the request code is not. An
        // empty result array, such as a cancelled request, is treated as a denial and shows the
        // toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 0) {
                FileActions.startRecovery(parentActivity);
            }
        } else {
            ToastUtils.showToast(parentActivity, R.string.storage_permission);
        }
    }

    // 更新进度条
    private void updateProgress(int progress) {
        // Every model gets the same percentage. Then the first model's colour is set to yellow and
        // the change is animated.
        for (ArcProgressStackView.Model model : binding.avProgressStorage.getModels()) {
            model.setProgress(progress);
        }
        binding.avProgressStorage.getModels().get(0).setColor(ContextCompat.getColor(binding.avProgressStorage.getContext(), R.color.yellow));
        binding.avProgressStorage.animateProgress();
    }

    // 更新ad内容
    private void updateAdTarget() {
        // && binds tighter than ||. The first card is chosen when neither of the first two
        // packages is installed, or when the third package is installed. Otherwise the third
        // package is advertised. The card is visible in both branches.
        if (!FileUtils.isAppInstalled(parentActivity, "com.video.recovery.deletedvideosrecovery")
                && !FileUtils.isAppInstalled(parentActivity, "com.Restore.Videos.Deleted.clips.recovery")
                || FileUtils.isAppInstalled(parentActivity, "com.wifianalyzer.networktools.wifitest")) {
            binding.cvAppAd.setVisibility(View.VISIBLE);
            binding.tvAdAppName.setText(R.string.video_recovery);
            adTargetPackage = "com.Restore.Videos.Deleted.clips.recovery";
        } else {
            binding.cvAppAd.setVisibility(View.VISIBLE);
            binding.tvAdAppName.setText(R.string.wifi_analyzer);
            adTargetPackage = "com.wifianalyzer.networktools.wifitest";
        }
    }

}
