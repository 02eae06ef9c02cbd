/*
 * Declares the binding type for the item_classify_title layout. It holds the bound
 * ClassifyProductModel and offers static inflate and bind entry points that all resolve to the
 * same layout id, leaving setProduct to the implementing class.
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

public abstract class ItemClassifyTitleBinding extends ViewDataBinding {
  /**
   * Assigned through setProduct, which also schedules the view update; getProduct returns it as
   * is, null until a product is set.
   */
  @Bindable
  public ClassifyProductModel mProduct;

  public ItemClassifyTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setProduct(@Nullable ClassifyProductModel product);

  @Nullable
  public ClassifyProductModel getProduct() {
    return mProduct;
  }

  @NonNull
  public static ItemClassifyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component registered with DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemClassifyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemClassifyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters; with true the inflated
    // view is added to it.
    return ViewDataBinding.<ItemClassifyTitleBinding>inflateInternal(inflater, R.layout.item_classify_title, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemClassifyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemClassifyTitleBinding>inflateInternal(inflater, R.layout.item_classify_title, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_classify_title instead of inflating a new one.
   */
  public static ItemClassifyTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClassifyTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemClassifyTitleBinding)bind(component, view, R.layout.item_classify_title);
  }
}
