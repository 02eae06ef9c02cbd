/*
 * Declares the binding type for the item_mine_tools layout and binds no variables. It exposes
 * eleven views as final public fields: five FrameLayouts, four dot views, a horizontal scroller
 * and a divider line. The static inflate and bind methods all resolve to that layout id.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;

public abstract class ItemMineToolsBinding extends ViewDataBinding {
  /**
   * Dot views exist for address, coupon, service and setting only; layoutCode has no matching dot.
   */
  @NonNull
  public final View dotAddress;

  @NonNull
  public final View dotCoupon;

  @NonNull
  public final View dotService;

  @NonNull
  public final View dotSetting;

  @NonNull
  public final FrameLayout layoutAddress;

  @NonNull
  public final FrameLayout layoutCode;

  @NonNull
  public final FrameLayout layoutCoupon;

  @NonNull
  public final FrameLayout layoutService;

  @NonNull
  public final FrameLayout layoutSetting;

  @NonNull
  public final HorizontalScrollView scrollTools;

  @NonNull
  public final View viewLine;

  /**
   * The implementing class passes the views found by mapBindings in this parameter order; the
   * fields are final, so the references stay fixed for the binding's life.
   */
  public ItemMineToolsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dotAddress, View dotCoupon, View dotService, View dotSetting, FrameLayout layoutAddress,
      FrameLayout layoutCode, FrameLayout layoutCoupon, FrameLayout layoutService,
      FrameLayout layoutSetting, HorizontalScrollView scrollTools, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotAddress = dotAddress;
    this.dotCoupon = dotCoupon;
    this.dotService = dotService;
    this.dotSetting = dotSetting;
    this.layoutAddress = layoutAddress;
    this.layoutCode = layoutCode;
    this.layoutCoupon = layoutCoupon;
    this.layoutService = layoutService;
    this.layoutSetting = layoutSetting;
    this.scrollTools = scrollTools;
    this.viewLine = viewLine;
  }

  @NonNull
  public static ItemMineToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMineToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters; with true the inflated
    // view is added to it.
    return ViewDataBinding.<ItemMineToolsBinding>inflateInternal(inflater, R.layout.item_mine_tools, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMineToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMineToolsBinding>inflateInternal(inflater, R.layout.item_mine_tools, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_mine_tools, filling the eleven fields from its tree.
   */
  public static ItemMineToolsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMineToolsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMineToolsBinding)bind(component, view, R.layout.item_mine_tools);
  }
}
