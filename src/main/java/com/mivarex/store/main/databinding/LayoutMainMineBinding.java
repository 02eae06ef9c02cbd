/*
 * Declares the binding type for R.layout.layout_main_mine: it keeps one ImageView reference and a
 * bindable MineModel variable. Inflation goes through inflateInternal with that layout id, and
 * attaching to an existing view goes through ViewDataBinding.bind. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). setMineModel is abstract, so what happens
 * when a model is set is left to the concrete subclass, while getMineModel simply returns the
 * field. The constructor forwards the component, root and observable-field count to
 * ViewDataBinding before storing the view.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;
import com.mivarex.store.project.mine.MineModel;

public abstract class LayoutMainMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMine;

  /**
   * A direct assignment to this field bypasses setMineModel and whatever it does on change;
   * getMineModel reads this field as it is.
   */
  @Bindable
  public MineModel mMineModel;

  public LayoutMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMine = ivMine;
  }

  /**
   * null is accepted as a model value.
   */
  public abstract void setMineModel(@Nullable MineModel mineModel);

  @Nullable
  public MineModel getMineModel() {
    return mMineModel;
  }

  @Deprecated
  @NonNull
  public static LayoutMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<LayoutMainMineBinding>inflateInternal(inflater, R.layout.layout_main_mine, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back unattached.
    return ViewDataBinding.<LayoutMainMineBinding>inflateInternal(inflater, R.layout.layout_main_mine, null, false, component);
  }

  @NonNull
  public static LayoutMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMainMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_main_mine.
    return (LayoutMainMineBinding)bind(component, view, R.layout.layout_main_mine);
  }

  public static LayoutMainMineBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
