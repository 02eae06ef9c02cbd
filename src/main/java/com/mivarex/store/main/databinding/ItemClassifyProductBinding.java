/*
 * Declares the binding for the classify product item layout. It holds a bindable
 * `ClassifyProductModel` but exposes no view fields. `setModel` is left to the implementing class,
 * and static helpers inflate or bind the layout. Each `inflate` overload ends in `inflateInternal`
 * with `R.layout.item_classify_product`, using `DataBindingUtil`'s default component when none is
 * given. `bind` looks the view up by that same layout id.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;
import com.mivarex.store.project.classify.holders.ClassifyProductModel;

public abstract class ItemClassifyProductBinding extends ViewDataBinding {
  /**
   * Written by the implementing class's `setModel`; `getModel` returns this field as stored.
   */
  @Bindable
  public ClassifyProductModel model;

  public ItemClassifyProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable ClassifyProductModel model);

  @Nullable
  public ClassifyProductModel getModel() {
    return model;
  }

  @NonNull
  public static ItemClassifyProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemClassifyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClassifyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemClassifyProductBinding>inflateInternal(inflater, R.layout.item_classify_product, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemClassifyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with `attachToRoot` false returns the root unattached, for the caller to add
    // to a container.
    return ViewDataBinding.<ItemClassifyProductBinding>inflateInternal(inflater, R.layout.item_classify_product, null, false, component);
  }

  public static ItemClassifyProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClassifyProductBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves through the layout mapper, where the root tag must equal
    // "layout/item_classify_product_0" or an `IllegalArgumentException` is thrown.
    return (ItemClassifyProductBinding)bind(component, view, R.layout.item_classify_product);
  }
}
