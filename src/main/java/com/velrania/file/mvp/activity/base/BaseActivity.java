/*
 * Fixes every screen to portrait, binds the layout, drives a set of setup callbacks in a fixed
 * order, and wires an optional toolbar whose up arrow acts as back. A subclass supplies the layout
 * id, toolbar and title. onCreate inflates through DataBindingUtil, then calls initData,
 * setupToolbar, initContent and onViewReady in turn. showLoading and hideLoading share one lazily
 * created LoadingDialog kept in loadingDialog.
 */
package com.velrania.file.mvp.activity.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.velrania.file.util.Logger;
import com.velrania.file.view.LoadingDialog;
import com.pictureRestore.imageRecovery.R;

public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    protected LoadingDialog loadingDialog = null;

    protected T binding;

    /**
     * 获取Toolbar
     */
    protected abstract Toolbar getToolbar();

    /**
     * 获取Toolbar标题
     */
    abstract protected String getToolbarTitle();

    /**
     * 获取布局资源
     */
    protected abstract int getLayoutId();

    /**
     * 初始化相关数据
     */
    protected abstract void initData();

    /**
     * View已经准备完毕
     */
    protected abstract void onViewReady();

    protected abstract void initContent(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 固定为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int layoutResID = getLayoutId();
        // A layout id of -1 skips every step below, so such a subclass gets no binding and none
        // of the init callbacks.
        if (layoutResID != -1) {
            // binding is assigned before any callback runs, so initData, getToolbar and the later
            // callbacks can read views from it.
            binding = DataBindingUtil.setContentView(this, layoutResID);
            initData();
            setupToolbar();
            initContent(savedInstanceState);
            onViewReady();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        // A null toolbar skips the title, the action bar and the menu listener, so onMenuItemClick
        // is then never reached through it.
        if (toolbar == null) return;

        String titleStr = getToolbarTitle();
        // A null or empty title falls back to the app_name string.
        if (!TextUtils.isEmpty(titleStr))
            toolbar.setTitle(titleStr);
        else
            toolbar.setTitle(R.string.app_name);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the click unconsumed; subclasses override this to handle toolbar
        // menu items.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.b.b(this);
    }

    public void showLoading(){
        // The dialog is built once and reused, and hideLoading drops the reference, so the next
        // call builds a fresh one.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        try {
            // Once the activity is destroyed, the dialog is left alone and its reference kept;
            // failures while dismissing are only logged.
            if (isDestroyed()) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            Logger.logError(Log.getStackTraceString(e));
        }
    }
}
