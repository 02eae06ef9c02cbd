/*
 * Declares the binding type for R.layout.layout_home_search. It holds final references to seven
 * views and offers static factories that either inflate that layout or attach to a view that is
 * already inflated. Each inflate overload ends in inflateInternal with the layout id, and each
 * bind overload ends in ViewDataBinding.bind, whose result it casts. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() instead. The constructor only
 * forwards the component, root and local field count to ViewDataBinding and stores the view
 * references, so a subclass must supply the views already cast to these types.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.common.views.BSImageView;
import com.mivarex.store.main.R;
import com.mivarex.store.view.BsSearWordSwitcher;

public abstract class LayoutHomeSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final BSImageView ivLogo;

  @NonNull
  public final BSImageView ivSearchBar;

  @NonNull
  public final BSImageView ivService;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final BsSearWordSwitcher tsWords;

  /**
   * _localFieldCount sets how many observable-field slots ViewDataBinding keeps for this binding;
   * the views must come from the inflated tree in the order the parameters list them.
   */
  public LayoutHomeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, BSImageView ivLogo, BSImageView ivSearchBar, BSImageView ivService,
      RelativeLayout rootLayout, Space space, BsSearWordSwitcher tsWords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.ivSearchBar = ivSearchBar;
    this.ivService = ivService;
    this.rootLayout = rootLayout;
    this.space = space;
    this.tsWords = tsWords;
  }

  @Deprecated
  @NonNull
  public static LayoutHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutHomeSearchBinding>inflateInternal(inflater, R.layout.layout_home_search, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is returned unattached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<LayoutHomeSearchBinding>inflateInternal(inflater, R.layout.layout_home_search, null, false, component);
  }

  @NonNull
  public static LayoutHomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutHomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutHomeSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for an existing view by layout id; the cast assumes that id yields this
    // type.
    return (LayoutHomeSearchBinding)bind(component, view, R.layout.layout_home_search);
  }

  public static LayoutHomeSearchBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
