/*
 * Abstract ViewDataBinding for the bsstore_comment_item_goods layout that exposes each child view
 * as a final non-null field. The constructor only stores the views it is given. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and both bind overloads
 * end in ViewDataBinding.bind with the same id. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.mivarex.store.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.store.common.views.BSImageView;
import com.mivarex.store.goods.R;

/**
 * Binding for a goods comment item: avatar, name, time, five stars, spec, content, pictures,
 * appended comment and reply.
 */
public abstract class BsstoreCommentItemGoodsBinding extends ViewDataBinding {
  /**
   * The avatar is a BSImageView, so it can load a URL with a placeholder and clip itself to a
   * circle.
   */
  @NonNull
  public final BSImageView ivAvatar;

  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  /**
   * Two separate image lists, one per RecyclerView, so each needs its own layout manager and
   * adapter before it shows anything.
   */
  @NonNull
  public final RecyclerView rvAppendImages;

  @NonNull
  public final RecyclerView rvCommentImages;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvAppendContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvSpec;

  @NonNull
  public final TextView tvTime;

  /**
   * View arguments are assigned to fields by position, so callers must pass them in exactly the
   * declared order; _localFieldCount goes straight to the superclass.
   */
  public BsstoreCommentItemGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BSImageView ivAvatar, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3, ImageView
      ivStar4, ImageView ivStar5, RecyclerView rvAppendImages, RecyclerView rvCommentImages,
      LinearLayout rootLayout, TextView tvAppendContent, TextView tvContent, TextView tvUserName,
      TextView tvReply, TextView tvSpec, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.rvAppendImages = rvAppendImages;
    this.rvCommentImages = rvCommentImages;
    this.rootLayout = rootLayout;
    this.tvAppendContent = tvAppendContent;
    this.tvContent = tvContent;
    this.tvUserName = tvUserName;
    this.tvReply = tvReply;
    this.tvSpec = tvSpec;
    this.tvTime = tvTime;
  }

  /**
   * Inflates with no parent, so the root view gets no parent layout params and stays unattached.
   */
  @NonNull
  public static BsstoreCommentItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing root lets the inflater derive layout params from it; the view is added to root only
   * when attachToRoot is true.
   */
  @NonNull
  public static BsstoreCommentItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsstoreCommentItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BsstoreCommentItemGoodsBinding>inflateInternal(inflater, R.layout.bsstore_comment_item_goods, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BsstoreCommentItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BsstoreCommentItemGoodsBinding>inflateInternal(inflater, R.layout.bsstore_comment_item_goods, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout instead of inflating a new one.
   */
  public static BsstoreCommentItemGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsstoreCommentItemGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout; the layout id is passed so the binding
    // mapper can pick the matching binding class.
    return (BsstoreCommentItemGoodsBinding)bind(component, view, R.layout.bsstore_comment_item_goods);
  }
}
