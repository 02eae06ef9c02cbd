/*
 * Declares the binding for the confirm layout, exposing summaryView and a bindable
 * OrderConfirmModel whose setter a subclass supplies. Every inflate and bind helper ends in one of
 * the deprecated overloads, which pass R.layout.bsstore_confirm_layout to the base class and cast
 * the result. The helpers without a component argument use DataBindingUtil's default component.
 */
package com.mivarex.store.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.goods.R;
import com.mivarex.store.project.confirm.OrderConfirmModel;

/**
 * LayoutBinding for {@code bsstore_confirm_layout}
 */
public abstract class BsstoreConfirmLayoutBinding extends ViewDataBinding {
    //variables
    @Bindable public OrderConfirmModel model;


    //binding
    @NonNull
    public final TextView summaryView;



    /**
     * _localFieldCount is the number of observed slots the subclass manages; the implementation in
     * this package passes 10.
     */
    public BsstoreConfirmLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView summaryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryView = summaryView;
    }



    @Nullable
    public OrderConfirmModel getModel() {
        return model;
    }
    /**
     * The implementation stores the model, sets dirty bit 0x400 and requests a rebind, so every
     * bound view refreshes from the new model.
     */
    public abstract void setModel (@Nullable OrderConfirmModel _model);


    @NonNull
    public static BsstoreConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root comes back unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BsstoreConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static BsstoreConfirmLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BsstoreConfirmLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from this layout; the layout id lets the base class pick
        // the matching binding class for it.
        return (BsstoreConfirmLayoutBinding)bind(bindingComponent, view, R.layout.bsstore_confirm_layout);
    }

    @Deprecated
    @NonNull
    public static BsstoreConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (BsstoreConfirmLayoutBinding) inflateInternal(inflater, R.layout.bsstore_confirm_layout, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static BsstoreConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // With attachToParent true the root is added to parent; with false, parent only supplies
        // layout parameters.
        return (BsstoreConfirmLayoutBinding) inflateInternal(inflater, R.layout.bsstore_confirm_layout, parent, attachToParent, bindingComponent);
    }
}
