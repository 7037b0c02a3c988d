/*
 * Holds the toolbar of activity_main, found once by id when the binding is built, so MainActivity
 * can return it from getToolbar without searching the view tree again.
 */
package com.recovery.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pictureRestore.imageRecovery.R;

/**
 * Written by hand in place of the data binding compiler's output for activity_main.
 */
public class ActivityMainBinding extends NoVariableBinding {
    public final Toolbar toolbar;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
