/*
 * Lets every layout binding satisfy ViewDataBinding while doing no binding work, so the subclasses
 * only hold views.
 */
package com.recovery.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Written by hand in place of the data binding compiler's output: the base of the bindings of this
 * app's layouts, which declare no variables and bind no expressions, so there is nothing to execute.
 */
public abstract class NoVariableBinding extends ViewDataBinding {

    protected NoVariableBinding(DataBindingComponent bindingComponent, View root) {
        // The zero is the count of local observable fields, which matches onFieldChange treating
        // every change as unhandled.
        super(bindingComponent, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, telling the caller that no variable was taken.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
