/*
 * Declares the public view fields of the spec dialog layout along with static factories that
 * inflate or bind it. The constructor only stores the views it is handed, in the order in which
 * the concrete subclass casts them. The overloads without a component delegate to
 * DataBindingUtil's default component. The deprecated overloads pass the layout id
 * bsstore_goods_spec_dialog to ViewDataBinding, which creates the matching binding.
 */
package com.mivarex.store.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.store.common.views.BSImageView;
import com.mivarex.store.goods.R;
import com.mivarex.store.view.BsCounterView;

public abstract class BsstoreGoodsSpecDialogBinding extends ViewDataBinding {
  @NonNull
  public final BsCounterView counter;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final BSImageView coverImage;

  @NonNull
  public final LinearLayout buyLayout;

  @NonNull
  public final FrameLayout countLayout;

  @NonNull
  public final View line1;

  @NonNull
  public final View line5;

  @NonNull
  public final RecyclerView specList;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView missText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView realPriceText;

  @NonNull
  public final TextView sureText;

  @NonNull
  public final TextView symbolText;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields, and each view
   * argument is stored as given.
   */
  public BsstoreGoodsSpecDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BsCounterView counter, AppCompatImageView closeButton, BSImageView coverImage,
      LinearLayout buyLayout, FrameLayout countLayout, View line1, View line5,
      RecyclerView specList, TextView addButton, TextView buyText, TextView countText,
      TextView missText, TextView nameText, TextView priceText, TextView realPriceText,
      TextView sureText, TextView symbolText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.counter = counter;
    this.closeButton = closeButton;
    this.coverImage = coverImage;
    this.buyLayout = buyLayout;
    this.countLayout = countLayout;
    this.line1 = line1;
    this.line5 = line5;
    this.specList = specList;
    this.addButton = addButton;
    this.buyText = buyText;
    this.countText = countText;
    this.missText = missText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.realPriceText = realPriceText;
    this.sureText = sureText;
    this.symbolText = symbolText;
  }

  /**
   * This overload has no parent, so it ends in a root that is neither attached nor given parent
   * layout params.
   */
  @NonNull
  public static BsstoreGoodsSpecDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsstoreGoodsSpecDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false means the caller must add the returned root to a view hierarchy.
    return ViewDataBinding.<BsstoreGoodsSpecDialogBinding>inflateInternal(inflater, R.layout.bsstore_goods_spec_dialog, null, false, bindingComponent);
  }

  /**
   * When attachToParent is true, the root is added to viewGroup during inflation. When it is
   * false, viewGroup only supplies layout params.
   */
  @NonNull
  public static BsstoreGoodsSpecDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BsstoreGoodsSpecDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BsstoreGoodsSpecDialogBinding>inflateInternal(inflater, R.layout.bsstore_goods_spec_dialog, viewGroup, attachToParent, bindingComponent);
  }

  /**
   * bind wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static BsstoreGoodsSpecDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsstoreGoodsSpecDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view, and the result is
    // cast to this type.
    return (BsstoreGoodsSpecDialogBinding)bind(bindingComponent, view, R.layout.bsstore_goods_spec_dialog);
  }
}
