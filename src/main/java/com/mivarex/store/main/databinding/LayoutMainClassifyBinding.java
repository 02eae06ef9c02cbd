/*
 * Declares the binding type for the category screen layout, exposing three views and one bindable
 * GoodsClassifyModel variable. The static inflate and bind overloads resolve
 * R.layout.layout_main_classify through inflateInternal or ViewDataBinding.bind. Where no
 * component is given, they fill in DataBindingUtil.getDefaultComponent(). The setter is abstract,
 * so the concrete subclass decides how a new model is recorded and when views rebind, while
 * getClassifyModel just returns the stored field.
 */
package com.mivarex.store.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;
import com.mivarex.store.project.classify.GoodsClassifyModel;
import com.mivarex.store.view.BsSearWordSwitcher;
import com.drametro.views.StatusBar;

public abstract class LayoutMainClassifyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final StatusBar statusBar;

  @NonNull
  public final BsSearWordSwitcher wordSwitcher;

  /**
   * A direct assignment to this field bypasses setClassifyModel, so no dirty flag is set and no
   * rebind is scheduled; the views then keep showing the old model.
   */
  @Bindable
  public GoodsClassifyModel mClassifyModel;

  public LayoutMainClassifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flSearch, StatusBar statusBar, BsSearWordSwitcher wordSwitcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flSearch = flSearch;
    this.statusBar = statusBar;
    this.wordSwitcher = wordSwitcher;
  }

  /**
   * null is accepted as a model value.
   */
  public abstract void setClassifyModel(@Nullable GoodsClassifyModel classifyModel);

  @Nullable
  public GoodsClassifyModel getClassifyModel() {
    return mClassifyModel;
  }

  @Deprecated
  @NonNull
  public static LayoutMainClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMainClassifyBinding>inflateInternal(inflater, R.layout.layout_main_classify, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutMainClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back unattached with no parent layout parameters.
    return ViewDataBinding.<LayoutMainClassifyBinding>inflateInternal(inflater, R.layout.layout_main_classify, null, false, component);
  }

  @NonNull
  public static LayoutMainClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMainClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMainClassifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_main_classify.
    return (LayoutMainClassifyBinding)bind(component, view, R.layout.layout_main_classify);
  }

  public static LayoutMainClassifyBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
