/*
 * Declares the three views and the bindable SearchModel shared by the search layout's binding,
 * along with static factories that inflate R.layout.layout_search or bind an already inflated
 * view. The concrete subclass supplies setSearchModel and the rebinding work.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.common.views.BSLoadingView;
import com.mivarex.store.main.R;
import com.mivarex.store.project.search.SearchModel;

public abstract class LayoutSearchBinding extends ViewDataBinding {
    @NonNull
    public final EditText ivClear;
    @NonNull
    public final FrameLayout layoutSearch;
    @NonNull
    public final BSLoadingView loadingView;
    @Bindable
    public SearchModel mSearchModel;

    /**
     * The subclass passes its LiveData slot count and the three views it located, which are then
     * exposed as public final fields.
     */
    public LayoutSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText ivClear, FrameLayout layoutSearch, BSLoadingView loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClear = ivClear;
        this.layoutSearch = layoutSearch;
        this.loadingView = loadingView;
    }

    /**
     * The implementation stores the model in mSearchModel, which getSearchModel returns, and
     * schedules a rebind.
     */
    public abstract void setSearchModel(@Nullable SearchModel searchModel);

    @Nullable
    public SearchModel getSearchModel() {
        return this.mSearchModel;
    }

    @NonNull
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component delegate to the default DataBindingComponent from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates layout_search and returns the binding created for it; the cast
        // depends on that layout mapping to this type.
        return (LayoutSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller has to add the root view
        // itself.
        return (LayoutSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search, (ViewGroup)null, false, component);
    }

    public static LayoutSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from layout_search instead of inflating a new one.
        return (LayoutSearchBinding)ViewDataBinding.bind(component, view, R.layout.layout_search);
    }
}
