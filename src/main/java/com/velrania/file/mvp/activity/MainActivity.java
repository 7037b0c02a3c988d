/*
 * Supplies BaseActivity with the layout and toolbar of the launcher screen and leaves the setup
 * hooks empty. Its one behaviour of its own is passing permission results on to every fragment.
 */
package com.velrania.file.mvp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.recovery.app.databinding.ActivityMainBinding;
import com.velrania.file.mvp.activity.base.BaseActivity;
import com.pictureRestore.imageRecovery.R;

/**
 * The launcher screen. Its layout places the toolbar, the MainFragment and the MoreToolsView.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbar;
    }

    /**
     * No title of its own, so the toolbar shows the app name.
     */
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    /**
     * MainFragment asks for the storage permission through this activity, so the answer reaches
     * the fragment only when handed on from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment the manager holds gets each result, so each must check requestCode
        // itself; the tests answer the storage request with code 0.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
