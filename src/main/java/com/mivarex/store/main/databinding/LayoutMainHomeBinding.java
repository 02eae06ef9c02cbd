/*
 * Declares the binding type for the home screen layout: one RecyclerView reference and a bindable
 * HomeModel variable. Static inflate and bind overloads resolve R.layout.layout_main_home through
 * inflateInternal or ViewDataBinding.bind. Where no component is passed, they supply
 * DataBindingUtil.getDefaultComponent(). setHomeModel is abstract, so how a new model marks views
 * for update is left to the concrete subclass, while getHomeModel only returns the stored field.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.store.main.R;
import com.mivarex.store.project.home.HomeModel;

public abstract class LayoutMainHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A direct assignment bypasses setHomeModel, so nothing is marked dirty and the views keep
   * showing the old model.
   */
  @Bindable
  public HomeModel mHomeModel;

  public LayoutMainHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * null is accepted as a model value.
   */
  public abstract void setHomeModel(@Nullable HomeModel homeModel);

  @Nullable
  public HomeModel getHomeModel() {
    return mHomeModel;
  }

  @Deprecated
  @NonNull
  public static LayoutMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMainHomeBinding>inflateInternal(inflater, R.layout.layout_main_home, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is returned unattached.
    return ViewDataBinding.<LayoutMainHomeBinding>inflateInternal(inflater, R.layout.layout_main_home, null, false, component);
  }

  @NonNull
  public static LayoutMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMainHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_main_home.
    return (LayoutMainHomeBinding)bind(component, view, R.layout.layout_main_home);
  }

  public static LayoutMainHomeBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
