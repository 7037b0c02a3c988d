/*
 * Picks the binding class for an inflated layout by its resource id, so DataBindingUtil can wrap
 * the view in the matching binding; a layout with no case here gets no binding.
 */
package android.databinding;

import android.view.View;

import com.pictureRestore.imageRecovery.R;
import com.recovery.app.databinding.ActivityMainBinding;
import com.recovery.app.databinding.MainBinding;
import com.recovery.app.databinding.MoreToolsBinding;

/**
 * Written by hand in place of the data binding compiler's output: it maps each bound layout to its
 * binding class for DataBindingUtil.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    /**
     * A new bound layout needs both a case here and a binding class of its own, or this returns
     * null for it.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return new ActivityMainBinding(bindingComponent, view);
            case R.layout.fragment_main:
                return new MainBinding(bindingComponent, view);
            case R.layout.view_more_tools:
                return new MoreToolsBinding(bindingComponent, view);
            default:
                return null;
        }
    }
}
