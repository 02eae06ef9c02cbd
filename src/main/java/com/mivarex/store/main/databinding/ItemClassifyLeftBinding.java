/*
 * Declares the binding for the classify left item layout. It exposes the `nameText` view and a
 * bindable `ClassifyNameModel`, and leaves `setModel` to the implementing class. Every `inflate`
 * overload ends in `inflateInternal` with `R.layout.item_classify_left`. Overloads without a
 * component pass `DataBindingUtil`'s default component. `bind` looks the view up by the same
 * layout id, so the view's tag must match that layout.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;
import com.mivarex.store.project.classify.holders.ClassifyNameModel;

public abstract class ItemClassifyLeftBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  /**
   * Written by the implementing class's `setModel`; `getModel` returns this field as stored.
   */
  @Bindable
  public ClassifyNameModel model;

  public ItemClassifyLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }

  public abstract void setModel(@Nullable ClassifyNameModel model);

  @Nullable
  public ClassifyNameModel getModel() {
    return model;
  }

  @NonNull
  public static ItemClassifyLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which reaches the overload below that passes a null
    // parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemClassifyLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClassifyLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemClassifyLeftBinding>inflateInternal(inflater, R.layout.item_classify_left, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemClassifyLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with `attachToRoot` false returns the root unattached, for the caller to add
    // to a container.
    return ViewDataBinding.<ItemClassifyLeftBinding>inflateInternal(inflater, R.layout.item_classify_left, null, false, component);
  }

  public static ItemClassifyLeftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClassifyLeftBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves through the layout mapper, where the root tag must equal
    // "layout/item_classify_left_0" or an `IllegalArgumentException` is thrown.
    return (ItemClassifyLeftBinding)bind(component, view, R.layout.item_classify_left);
  }
}
