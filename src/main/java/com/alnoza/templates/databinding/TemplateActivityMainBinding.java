/*
 * Holds the two RecyclerViews of the main template layout, which are found once when the binding
 * is built. The public constructor scans the root with mapBindings, which puts each view listed in
 * sViewsWithIds into its numbered slot. The private constructor then reads slots 1 and 2.
 */
package com.alnoza.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;

/**
 * Binding of layout template_activity_main (written by hand in the form the data binding
 * compiler gives it; the layout has no variables, only the two views with ids).
 */
public class TemplateActivityMainBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_categories, 1);
        sViewsWithIds.put(R.id.rv_data, 2);
    }

    @NonNull
    public final RecyclerView rvCategories;
    @NonNull
    public final RecyclerView rvData;

    public TemplateActivityMainBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots, so every index in sViewsWithIds must stay below 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private TemplateActivityMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.rvCategories = (RecyclerView) bindings[1];
        this.rvData = (RecyclerView) bindings[2];
        // The layout tag is cleared once the views are mapped, and setRootTag records this binding
        // on the root so that DataBindingUtil.getBinding can find it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
