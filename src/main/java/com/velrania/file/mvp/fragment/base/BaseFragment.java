/*
 * Inflates a fragment's data-binding layout once and reuses that same view each time the view is
 * recreated. On first inflation it runs initViews, initArguments and setListeners, in that order,
 * and never again. parentActivity caches the host, cast to BaseActivity, for subclasses to use.
 */
package com.velrania.file.mvp.fragment.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrania.file.mvp.activity.base.BaseActivity;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {
    protected BaseActivity parentActivity;

    protected T binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentActivity == null) {
            // The host must be a BaseActivity; any other activity type throws ClassCastException
            // here.
            parentActivity = (BaseActivity) getActivity();
        }
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

            initViews();
            initArguments(savedInstanceState);
            setListeners();
        }

        // The cached root may still be attached to the previous container. A view can have only
        // one parent, so it is detached before being returned for re-adding.
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null) {
            parent.removeView(binding.getRoot());
        }

        return binding.getRoot();
    }

    /**
     * 获取布局资源
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void setListeners();

    protected abstract void initArguments(Bundle savedInstanceState);

}
