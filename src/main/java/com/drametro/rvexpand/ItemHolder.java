/*
 * Wraps a row view for the adapter in one of three ways: directly, from an inflated layout, or
 * around another ViewBindingTarget whose root becomes the item view. With a delegate, extras, data
 * and view lookups are forwarded to it. Without one, binding does nothing and lookups search the
 * item view.
 */
package com.drametro.rvexpand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ViewBindingTarget;

/**
 * Item视图控制器
 */
public class ItemHolder extends RecyclerView.ViewHolder implements ViewBindingTarget<View> {

    private final ViewBindingTarget<View> delegate;

    public ItemHolder(@NonNull View itemView) {
        super(itemView);
        delegate = null;
        // onInit runs inside the constructor after delegate is set, so a subclass override runs
        // before the subclass's own field initializers.
        onInit();
    }

    public ItemHolder(@NonNull ViewGroup parent, @LayoutRes int layout) {
        // Inflating with attachToRoot false gives the view the parent's layout params but leaves
        // adding it to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        delegate = null;
        onInit();
    }

    public ItemHolder(@NonNull ViewBindingTarget<View> delegate) {
        super(delegate.getRoot());
        this.delegate = delegate;
        onInit();
    }

    @Override
    public void onReceiveExtra(@Nullable Object extra, int extraId) {
        if (delegate != null)
            delegate.onReceiveExtra(extra, extraId);
    }

    @Override
    public void onBindData(@Nullable Object data, int pos) {
        if (delegate != null)
            delegate.onBindData(data, pos);
    }

    public void onInit() {
    }

    @Override
    public View findView(int id) {
        if (delegate != null)
            return delegate.findView(id);
        return itemView.findViewById(id);
    }

    @Override
    public View findViewByTag(String tag) {
        if (delegate != null)
            return delegate.findViewByTag(tag);
        return itemView.findViewWithTag(tag);
    }

    @Override
    public View getRoot() {
        return itemView;
    }
}
