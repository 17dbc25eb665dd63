/*
 * Answers data binding lookups for one layout. getLayoutId turns that layout's root tag into its
 * id, and getDataBinder builds TemplateActivityMainBinding for that id. Other layouts and tags get
 * null or 0, so a merged mapper can try its other mappers.
 */
package com.alnoza.templates;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnoza.templates.databinding.TemplateActivityMainBinding;

/**
 * Data binding mapper of this module (written by hand, as the data binding compiler would give
 * it): layout template_activity_main to TemplateActivityMainBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.template_activity_main) {
            // Only a view inflated from this layout carries this tag; any other tag fails loudly
            // instead of binding the wrong views.
            if ("layout/template_activity_main_0".equals(view.getTag())) {
                return new TemplateActivityMainBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for template_activity_main is invalid. Received: " + view.getTag());
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/template_activity_main_0".equals(tag) ? R.layout.template_activity_main : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only variable id 0 has a name; every other id gives null.
        return localId == 0 ? "_all" : null;
    }
}
