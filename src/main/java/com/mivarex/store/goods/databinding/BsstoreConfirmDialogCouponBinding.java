/*
 * Declares the coupon confirmation dialog's views as public final fields and offers static ways to
 * get an instance, either by inflating R.layout.bsstore_confirm_dialog_coupon or by binding a view
 * that already holds it. The overloads without a component fetch DataBindingUtil's default
 * component and delegate to the versions that take one, and those call ViewDataBinding. The class
 * is abstract, so instances come only through these factories.
 */
package com.mivarex.store.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.store.goods.R;

public abstract class BsstoreConfirmDialogCouponBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView couponList;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view as given. The parameter order (ivClose, rootLayout, couponList, then the
   * texts) differs from the field order, so callers must follow the parameter list.
   */
  public BsstoreConfirmDialogCouponBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivClose, ConstraintLayout rootLayout,
      RecyclerView couponList, TextView tvCancel, TextView tvConfirm, TextView tvTips,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.couponList = couponList;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BsstoreConfirmDialogCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsstoreConfirmDialogCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return (BsstoreConfirmDialogCouponBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bsstore_confirm_dialog_coupon, null, false, bindingComponent);
  }

  @NonNull
  public static BsstoreConfirmDialogCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BsstoreConfirmDialogCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot has LayoutInflater's meaning: when true, the inflated layout is added to root.
    return (BsstoreConfirmDialogCouponBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bsstore_confirm_dialog_coupon, root, attachToRoot, bindingComponent);
  }

  public static BsstoreConfirmDialogCouponBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BsstoreConfirmDialogCouponBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from this layout; the layout id is passed so
    // ViewDataBinding can create the matching binding.
    return (BsstoreConfirmDialogCouponBinding)bind(bindingComponent, view, R.layout.bsstore_confirm_dialog_coupon);
  }
}
