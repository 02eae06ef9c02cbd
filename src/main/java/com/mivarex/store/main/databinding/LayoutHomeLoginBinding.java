/*
 * Declares the binding type for the layout_home_login layout and binds no variables. It exposes
 * the root FrameLayout, an ImageView and a TextView as final public fields, and its static inflate
 * and bind methods all resolve to that layout id.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;

public abstract class LayoutHomeLoginBinding extends ViewDataBinding {
  /**
   * The root view is itself a public field here, so callers reach it without going through
   * getRoot.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView loginText;

  /**
   * The implementing class passes the views from mapBindings slots 0, 1 and 2 in this order.
   */
  public LayoutHomeLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, ImageView closeIcon, TextView loginText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.closeIcon = closeIcon;
    this.loginText = loginText;
  }

  @NonNull
  public static LayoutHomeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutHomeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHomeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters; with true the inflated
    // view is added to it.
    return ViewDataBinding.<LayoutHomeLoginBinding>inflateInternal(inflater, R.layout.layout_home_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutHomeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutHomeLoginBinding>inflateInternal(inflater, R.layout.layout_home_login, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_home_login.
   */
  public static LayoutHomeLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutHomeLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutHomeLoginBinding)bind(component, view, R.layout.layout_home_login);
  }
}
