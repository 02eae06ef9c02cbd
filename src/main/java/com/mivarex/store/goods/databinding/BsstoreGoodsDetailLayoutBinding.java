/*
 * Declares the binding for the goods detail layout. The constructor receives twelve views in a
 * fixed order and stores each in a public final field, and a bindable GoodsDetailModel field is
 * kept for a subclass to set through the abstract setModel. The static inflate and bind helpers
 * route to the deprecated overloads, which hand R.layout.bsstore_goods_detail_layout to the base
 * class and cast the result. The component-free helpers use DataBindingUtil's default component.
 */
package com.mivarex.store.goods.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.goods.R;
import com.mivarex.store.project.goods.detail.GoodsDetailModel;

/**
 * LayoutBinding for {@code bsstore_goods_detail_layout}
 */
public abstract class BsstoreGoodsDetailLayoutBinding extends ViewDataBinding {
    //variables
    @Bindable public GoodsDetailModel model;


    //binding
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fifthLabel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fourthLabel;
    @NonNull
    public final android.widget.TextView secondLabel;
    @NonNull
    public final android.widget.TextView firstLabel;
    @NonNull
    public final Space spacer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView thirdLabel;



    /**
     * Views arrive by position, and several share a type (five AppCompatTextView, two TextView),
     * so swapping two arguments still compiles but binds the wrong view to a field.
     */
    public BsstoreGoodsDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView fifthLabel
        , androidx.appcompat.widget.AppCompatTextView fourthLabel
        , android.widget.LinearLayout llFirst
        , androidx.recyclerview.widget.RecyclerView listView
        , com.airbnb.lottie.LottieAnimationView loadingView
        , Space spacer
        , com.drametro.views.StatusBar statusBar
        , android.widget.TextView secondLabel
        , android.widget.TextView firstLabel
        , androidx.appcompat.widget.AppCompatTextView subtitleView
        , androidx.appcompat.widget.AppCompatTextView titleView
        , androidx.appcompat.widget.AppCompatTextView thirdLabel) {
        // _localFieldCount is passed through unchanged; it is the number of observed slots the
        // subclass manages.
        super(_bindingComponent, _root, _localFieldCount);
        this.fifthLabel = fifthLabel;
        this.fourthLabel = fourthLabel;
        this.llFirst = llFirst;
        this.listView = listView;
        this.loadingView = loadingView;
        this.spacer = spacer;
        this.statusBar = statusBar;
        this.secondLabel = secondLabel;
        this.firstLabel = firstLabel;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.thirdLabel = thirdLabel;
    }
    /**
     * These four fields are declared after the constructor, yet, being final, they are still
     * assigned there along with the others.
     */
    @NonNull
    public final android.widget.LinearLayout llFirst;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView loadingView;
    @NonNull
    public final com.drametro.views.StatusBar statusBar;


    /**
     * Returns whatever was last stored in the model field, which is null until a value is
     * assigned.
     */
    @Nullable
    public GoodsDetailModel getModel() {
        return model;
    }
    /**
     * getModel only reflects values that an implementation writes to the model field.
     */
    public abstract void setModel (@Nullable GoodsDetailModel _model);


    @NonNull
    public static BsstoreGoodsDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BsstoreGoodsDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static BsstoreGoodsDetailLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BsstoreGoodsDetailLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (BsstoreGoodsDetailLayoutBinding)bind(bindingComponent, view, R.layout.bsstore_goods_detail_layout);
    }

    @Deprecated
    @NonNull
    public static BsstoreGoodsDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (BsstoreGoodsDetailLayoutBinding) inflateInternal(inflater, R.layout.bsstore_goods_detail_layout, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static BsstoreGoodsDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // With attachToParent true the root is added to parent; otherwise parent only supplies
        // layout parameters.
        return (BsstoreGoodsDetailLayoutBinding) inflateInternal(inflater, R.layout.bsstore_goods_detail_layout, parent, attachToParent, bindingComponent);
    }
}
