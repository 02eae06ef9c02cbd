/*
 * Abstract ViewDataBinding for the home_product_waterfall_layout layout. It holds four parallel
 * slots named First to Fourth, each with a container FrameLayout, a product image, a tag image and
 * name, slogan and price texts, plus one Space. The constructor only stores the views it receives.
 * Inflate overloads end in ViewDataBinding.inflateInternal and bind overloads in
 * ViewDataBinding.bind, both with that layout id, and overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.common.views.BSImageView;
import com.mivarex.store.main.R;

/**
 * Binding for the home waterfall row of four product cards: picture, tag, name, slogan and
 * price each.
 */
public abstract class HomeProductWaterfallLayoutBinding extends ViewDataBinding {
  /**
   * Product and tag images are BSImageView, so each slot can load URLs with placeholders and use
   * autoFill to size its height from the picture's aspect ratio.
   */
  @NonNull
  public final BSImageView ivProductFirst;

  @NonNull
  public final BSImageView ivProductFourth;

  @NonNull
  public final BSImageView ivProductSecond;

  @NonNull
  public final BSImageView ivProductThird;

  @NonNull
  public final BSImageView ivTagFirst;

  @NonNull
  public final BSImageView ivTagFourth;

  @NonNull
  public final BSImageView ivTagSecond;

  @NonNull
  public final BSImageView ivTagThird;

  @NonNull
  public final FrameLayout flItemFirst;

  @NonNull
  public final FrameLayout flItemFourth;

  @NonNull
  public final FrameLayout flItemSecond;

  @NonNull
  public final FrameLayout flItemThird;

  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final TextView tvSloganFirst;

  @NonNull
  public final TextView tvSloganFourth;

  @NonNull
  public final TextView tvSloganSecond;

  @NonNull
  public final TextView tvSloganThird;

  @NonNull
  public final TextView tvPriceFirst;

  @NonNull
  public final TextView tvPriceFourth;

  @NonNull
  public final TextView tvPriceSecond;

  @NonNull
  public final TextView tvPriceThird;

  @NonNull
  public final TextView tvNameFirst;

  @NonNull
  public final TextView tvNameFourth;

  @NonNull
  public final TextView tvNameSecond;

  @NonNull
  public final TextView tvNameThird;

  /**
   * Arguments come grouped by kind and, within a kind, in the order First, Fourth, Second, Third,
   * not slot order. They are assigned by position, so swapping two would bind one slot's view to
   * another slot's field.
   */
  public HomeProductWaterfallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BSImageView ivProductFirst, BSImageView ivProductFourth, BSImageView ivProductSecond,
      BSImageView ivProductThird, BSImageView ivTagFirst, BSImageView ivTagFourth, BSImageView
      ivTagSecond, BSImageView ivTagThird, FrameLayout flItemFirst, FrameLayout flItemFourth,
      FrameLayout flItemSecond, FrameLayout flItemThird, Space spaceMiddle, TextView tvSloganFirst,
      TextView tvSloganFourth, TextView tvSloganSecond, TextView tvSloganThird, TextView
      tvPriceFirst, TextView tvPriceFourth, TextView tvPriceSecond, TextView tvPriceThird, TextView
      tvNameFirst, TextView tvNameFourth, TextView tvNameSecond, TextView tvNameThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProductFirst = ivProductFirst;
    this.ivProductFourth = ivProductFourth;
    this.ivProductSecond = ivProductSecond;
    this.ivProductThird = ivProductThird;
    this.ivTagFirst = ivTagFirst;
    this.ivTagFourth = ivTagFourth;
    this.ivTagSecond = ivTagSecond;
    this.ivTagThird = ivTagThird;
    this.flItemFirst = flItemFirst;
    this.flItemFourth = flItemFourth;
    this.flItemSecond = flItemSecond;
    this.flItemThird = flItemThird;
    this.spaceMiddle = spaceMiddle;
    this.tvSloganFirst = tvSloganFirst;
    this.tvSloganFourth = tvSloganFourth;
    this.tvSloganSecond = tvSloganSecond;
    this.tvSloganThird = tvSloganThird;
    this.tvPriceFirst = tvPriceFirst;
    this.tvPriceFourth = tvPriceFourth;
    this.tvPriceSecond = tvPriceSecond;
    this.tvPriceThird = tvPriceThird;
    this.tvNameFirst = tvNameFirst;
    this.tvNameFourth = tvNameFourth;
    this.tvNameSecond = tvNameSecond;
    this.tvNameThird = tvNameThird;
  }

  /**
   * Inflates with no parent: the root view gets no parent layout params and stays unattached.
   */
  @NonNull
  public static HomeProductWaterfallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a root, layout params come from it; the view joins root only when attachToRoot is true.
   */
  @NonNull
  public static HomeProductWaterfallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant; the other inflate overloads end either here or in the two-argument
   * one, both on the same layout id.
   */
  @Deprecated
  @NonNull
  public static HomeProductWaterfallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeProductWaterfallLayoutBinding>inflateInternal(inflater, R.layout.home_product_waterfall_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static HomeProductWaterfallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeProductWaterfallLayoutBinding>inflateInternal(inflater, R.layout.home_product_waterfall_layout, null, false, component);
  }

  /**
   * Wraps an existing view of this layout instead of inflating one.
   */
  public static HomeProductWaterfallLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeProductWaterfallLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must have come from
    // home_product_waterfall_layout.
    return (HomeProductWaterfallLayoutBinding)bind(component, view, R.layout.home_product_waterfall_layout);
  }
}
