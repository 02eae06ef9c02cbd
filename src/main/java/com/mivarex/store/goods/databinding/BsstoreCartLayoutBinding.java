/*
 * Abstract binding for the cart layout. It keeps final references to eight views of that layout
 * and a bindable ShoppingCartViewModel. Static factories inflate R.layout.bsstore_cart_layout or
 * bind an existing view through ViewDataBinding, using the default component unless one is passed.
 * A concrete subclass supplies setViewModel.
 */
package com.mivarex.store.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.common.views.BSEmptyView;
import com.mivarex.store.common.views.BSLoadMoreView;
import com.mivarex.store.goods.R;
import com.mivarex.store.project.cart.DeleteItemMaskView;
import com.mivarex.store.project.cart.ShoppingCartViewModel;

public abstract class BsstoreCartLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cartLayout;

  @NonNull
  public final DeleteItemMaskView deleteItemMaskView;

  @NonNull
  public final BSEmptyView emptyView;

  @NonNull
  public final BSLoadMoreView loadMoreView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView actionText;

  /**
   * Read by getViewModel; written only through the subclass's setViewModel, so it stays null until
   * that is called.
   */
  @Bindable
  public ShoppingCartViewModel mViewModel;

  /**
   * Views arrive already found in the layout; _localFieldCount goes to ViewDataBinding, which uses
   * it to size its observed-field tracking.
   */
  public BsstoreCartLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cartLayout, DeleteItemMaskView deleteItemMaskView, BSEmptyView emptyView,
      BSLoadMoreView loadMoreView, NestedScrollView scrollView, TextView titleText,
      TextView summaryText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartLayout = cartLayout;
    this.deleteItemMaskView = deleteItemMaskView;
    this.emptyView = emptyView;
    this.loadMoreView = loadMoreView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.summaryText = summaryText;
    this.actionText = actionText;
  }

  public abstract void setViewModel(@Nullable ShoppingCartViewModel viewModel);

  @Nullable
  public ShoppingCartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BsstoreCartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the global default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BsstoreCartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsstoreCartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules: with a root and attachToRoot false, the
    // view gets the root's layout params but is not added to it.
    return ViewDataBinding.<BsstoreCartLayoutBinding>inflateInternal(inflater, R.layout.bsstore_cart_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BsstoreCartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view comes back detached and without parent layout
    // params.
    return ViewDataBinding.<BsstoreCartLayoutBinding>inflateInternal(inflater, R.layout.bsstore_cart_layout, null, false, component);
  }

  public static BsstoreCartLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsstoreCartLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the mapper returns this layout's binding; if the goods mapper handles it, a
    // view whose tag is not the cart layout tag throws IllegalArgumentException there.
    return (BsstoreCartLayoutBinding)bind(component, view, R.layout.bsstore_cart_layout);
  }
}
