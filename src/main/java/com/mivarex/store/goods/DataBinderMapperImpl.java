/*
 * Resolves data-binding classes for six goods-module layouts. A static table turns a layout
 * resource id into a local code from 1 to 6. The view overload of getDataBinder switches on that
 * code and builds a binding only when the root view's tag equals the expected "layout/<name>_0"
 * string. getLayoutId runs the other way, from tag to resource id. collectDependencies lists the
 * mappers of other modules that can serve layouts this one does not know.
 */
package com.mivarex.store.goods;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.goods.databinding.BsstoreCartLayoutBindingImpl;
import com.mivarex.store.goods.databinding.BsstoreCommentItemGoodsBindingImpl;
import com.mivarex.store.goods.databinding.BsstoreConfirmDialogCouponBindingImpl;
import com.mivarex.store.goods.databinding.BsstoreConfirmLayoutBindingImpl;
import com.mivarex.store.goods.databinding.BsstoreGoodsDetailLayoutBindingImpl;
import com.mivarex.store.goods.databinding.BsstoreGoodsSpecDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes used as switch cases; each must equal the value stored for its layout in
   * LAYOUT_ID_CODES.
   */
  private static final int CART_LAYOUT_ID = 1;

  private static final int COMMENT_ITEM_GOODS_LAYOUT_ID = 2;

  private static final int CONFIRM_DIALOG_COUPON_LAYOUT_ID = 3;

  private static final int CONFIRM_LAYOUT_ID = 4;

  private static final int GOODS_DETAIL_LAYOUT_ID = 5;

  private static final int GOODS_SPEC_DIALOG_LAYOUT_ID = 6;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 marks a layout this mapper does not own.
   */
  private static final SparseIntArray LAYOUT_ID_CODES = new SparseIntArray(6);

  static {
    LAYOUT_ID_CODES.put(R.layout.bsstore_cart_layout, 1);
    LAYOUT_ID_CODES.put(R.layout.bsstore_comment_item_goods, 2);
    LAYOUT_ID_CODES.put(R.layout.bsstore_confirm_dialog_coupon, 3);
    LAYOUT_ID_CODES.put(R.layout.bsstore_confirm_layout, 4);
    LAYOUT_ID_CODES.put(R.layout.bsstore_goods_detail_layout, 5);
    LAYOUT_ID_CODES.put(R.layout.bsstore_goods_spec_dialog, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mivarex.store.common.DataBinderMapperImpl());
    result.add(new com.mivarex.store.user.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a resource id absent from the table gives 0, skips the block and ends in the
    // final return null.
    int localizedLayoutId = LAYOUT_ID_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root view is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  CART_LAYOUT_ID: {
          // The tag must match exactly; any other tag throws IllegalArgumentException naming the
          // layout and the tag received.
          if ("layout/bsstore_cart_layout_0".equals(tag)) {
            return new BsstoreCartLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bsstore_cart_layout is invalid. Received: " + tag);
        }
        case  COMMENT_ITEM_GOODS_LAYOUT_ID: {
          if ("layout/bsstore_comment_item_goods_0".equals(tag)) {
            return new BsstoreCommentItemGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bsstore_comment_item_goods is invalid. Received: " + tag);
        }
        case  CONFIRM_DIALOG_COUPON_LAYOUT_ID: {
          if ("layout/bsstore_confirm_dialog_coupon_0".equals(tag)) {
            return new BsstoreConfirmDialogCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bsstore_confirm_dialog_coupon is invalid. Received: " + tag);
        }
        case  CONFIRM_LAYOUT_ID: {
          if ("layout/bsstore_confirm_layout_0".equals(tag)) {
            return new BsstoreConfirmLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bsstore_confirm_layout is invalid. Received: " + tag);
        }
        case  GOODS_DETAIL_LAYOUT_ID: {
          if ("layout/bsstore_goods_detail_layout_0".equals(tag)) {
            return new BsstoreGoodsDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bsstore_goods_detail_layout is invalid. Received: " + tag);
        }
        case  GOODS_SPEC_DIALOG_LAYOUT_ID: {
          if ("layout/bsstore_goods_spec_dialog_0".equals(tag)) {
            return new BsstoreGoodsSpecDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bsstore_goods_spec_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside the table, because every case above either returns a
    // binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without a map lookup; an unknown tag also gives 0 through the null check
    // below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Variant for layouts with several root views; a null or empty array gives null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked for presence.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a known layout with a tagged first view falls through to null
      // here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id that is not registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Binding-variable ids: 0 maps to "_all" and 1 to "data".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse of the tag checks in getDataBinder: each expected tag maps to its layout resource
     * id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/bsstore_cart_layout_0", R.layout.bsstore_cart_layout);
      sKeys.put("layout/bsstore_comment_item_goods_0", R.layout.bsstore_comment_item_goods);
      sKeys.put("layout/bsstore_confirm_dialog_coupon_0", R.layout.bsstore_confirm_dialog_coupon);
      sKeys.put("layout/bsstore_confirm_layout_0", R.layout.bsstore_confirm_layout);
      sKeys.put("layout/bsstore_goods_detail_layout_0", R.layout.bsstore_goods_detail_layout);
      sKeys.put("layout/bsstore_goods_spec_dialog_0", R.layout.bsstore_goods_spec_dialog);
    }

    private InnerLayoutIdLookup() {}
  }
}
