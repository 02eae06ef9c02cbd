/*
 * Maps this module's layout resource ids to their binding classes and checks each root view's tag
 * before building a binding. `getDataBinder` turns a layout id into a small local id through
 * `LAYOUT_ID_MAP`. It then compares the view's tag with the one tag string expected for that
 * layout and constructs the matching `BindingImpl`. The two inner tables map the other way: tag
 * string to layout id, and variable id to variable name. `collectDependencies` returns the mappers
 * of other packages, for layouts not listed here. All tables are filled in static initializers and
 * only read afterwards.
 */
package com.mivarex.store.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.databinding.HomeProductWaterfallLayoutBindingImpl;
import com.mivarex.store.main.databinding.ItemClassifyLeftBindingImpl;
import com.mivarex.store.main.databinding.ItemClassifyProductBindingImpl;
import com.mivarex.store.main.databinding.ItemClassifyTitleBindingImpl;
import com.mivarex.store.main.databinding.ItemMineToolsBindingImpl;
import com.mivarex.store.main.databinding.LayoutHomeLoginBindingImpl;
import com.mivarex.store.main.databinding.LayoutHomeSearchBindingImpl;
import com.mivarex.store.main.databinding.LayoutMainClassifyBindingImpl;
import com.mivarex.store.main.databinding.LayoutMainHomeBindingImpl;
import com.mivarex.store.main.databinding.LayoutMainMineBindingImpl;
import com.mivarex.store.main.databinding.LayoutSearchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because `SparseIntArray.get` returns 0 for a missing key, so 0 can only
   * mean the layout is not one of the eleven below.
   */
  private static final int LAYOUT_HOMEPRODUCTWATERFALLLAYOUT = 1;

  private static final int LAYOUT_ITEMCLASSIFYLEFT = 2;

  private static final int LAYOUT_ITEMCLASSIFYPRODUCT = 3;

  private static final int LAYOUT_ITEMCLASSIFYTITLE = 4;

  private static final int LAYOUT_ITEMMINETOOLS = 5;

  private static final int LAYOUT_LAYOUTHOMELOGIN = 6;

  private static final int LAYOUT_LAYOUTHOMESEARCH = 7;

  private static final int LAYOUT_LAYOUTMAINCLASSIFY = 8;

  private static final int LAYOUT_LAYOUTMAINHOME = 9;

  private static final int LAYOUT_LAYOUTMAINMINE = 10;

  private static final int LAYOUT_LAYOUTSEARCH = 11;

  /**
   * Keys are `R.layout` values and values are the local ids above; the capacity of 11 matches the
   * eleven entries put in the static block.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(11);

  static {
    LAYOUT_ID_MAP.put(R.layout.home_product_waterfall_layout, LAYOUT_HOMEPRODUCTWATERFALLLAYOUT);
    LAYOUT_ID_MAP.put(R.layout.item_classify_left, LAYOUT_ITEMCLASSIFYLEFT);
    LAYOUT_ID_MAP.put(R.layout.item_classify_product, LAYOUT_ITEMCLASSIFYPRODUCT);
    LAYOUT_ID_MAP.put(R.layout.item_classify_title, LAYOUT_ITEMCLASSIFYTITLE);
    LAYOUT_ID_MAP.put(R.layout.item_mine_tools, LAYOUT_ITEMMINETOOLS);
    LAYOUT_ID_MAP.put(R.layout.layout_home_login, LAYOUT_LAYOUTHOMELOGIN);
    LAYOUT_ID_MAP.put(R.layout.layout_home_search, LAYOUT_LAYOUTHOMESEARCH);
    LAYOUT_ID_MAP.put(R.layout.layout_main_classify, LAYOUT_LAYOUTMAINCLASSIFY);
    LAYOUT_ID_MAP.put(R.layout.layout_main_home, LAYOUT_LAYOUTMAINHOME);
    LAYOUT_ID_MAP.put(R.layout.layout_main_mine, LAYOUT_LAYOUTMAINMINE);
    LAYOUT_ID_MAP.put(R.layout.layout_search, LAYOUT_LAYOUTSEARCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, `R.layout.item_classify_left` gives 2 and reaches the second case. A layout
    // from another package gives 0, skips everything and returns null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts known here, and a missing tag is rejected before any case
      // is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string. Any other tag value throws
      // `IllegalArgumentException` naming the value received, so a view never gets a binding built
      // for a different layout.
      switch(localizedLayoutId) {
        case  LAYOUT_HOMEPRODUCTWATERFALLLAYOUT: {
          if ("layout/home_product_waterfall_layout_0".equals(tag)) {
            return new HomeProductWaterfallLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_product_waterfall_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSIFYLEFT: {
          if ("layout/item_classify_left_0".equals(tag)) {
            return new ItemClassifyLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_classify_left is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSIFYPRODUCT: {
          if ("layout/item_classify_product_0".equals(tag)) {
            return new ItemClassifyProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_classify_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSIFYTITLE: {
          if ("layout/item_classify_title_0".equals(tag)) {
            return new ItemClassifyTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_classify_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINETOOLS: {
          if ("layout/item_mine_tools_0".equals(tag)) {
            return new ItemMineToolsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine_tools is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMELOGIN: {
          if ("layout/layout_home_login_0".equals(tag)) {
            return new LayoutHomeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMESEARCH: {
          if ("layout/layout_home_search_0".equals(tag)) {
            return new LayoutHomeSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_search is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCLASSIFY: {
          if ("layout/layout_main_classify_0".equals(tag)) {
            return new LayoutMainClassifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_classify is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINHOME: {
          if ("layout/layout_main_home_0".equals(tag)) {
            return new LayoutMainHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_home is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINMINE: {
          if ("layout/layout_main_mine_0".equals(tag)) {
            return new LayoutMainMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCH: {
          if ("layout/layout_search_0".equals(tag)) {
            return new LayoutSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not in `LAYOUT_ID_MAP`.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so `views[0]` below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    // For a layout known here, only the first view's tag is checked, and a missing tag throws.
    // Every other path ends in the null below, because no case builds a binding from a view array.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/layout_search_0" gives `R.layout.layout_search`. Unboxing happens only
    // after the null check, because unboxing a null `Integer` would throw `NullPointerException`.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // `SparseArray.get` returns null for an id not in the table, so an id such as 3 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added: the base adapters plus the common, goods
    // and user packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mivarex.store.common.DataBinderMapperImpl());
    result.add(new com.mivarex.store.goods.DataBinderMapperImpl());
    result.add(new com.mivarex.store.user.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Variable ids 0 to 2 map to their names; id 0, "_all", is the id passed when every property
     * of an object has changed.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "item");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * This is the reverse of the tag checks in `getDataBinder`: the same eleven tag strings, each
     * mapped to its `R.layout` id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/home_product_waterfall_layout_0", com.mivarex.store.main.R.layout.home_product_waterfall_layout);
      sKeys.put("layout/item_classify_left_0", com.mivarex.store.main.R.layout.item_classify_left);
      sKeys.put("layout/item_classify_product_0", com.mivarex.store.main.R.layout.item_classify_product);
      sKeys.put("layout/item_classify_title_0", com.mivarex.store.main.R.layout.item_classify_title);
      sKeys.put("layout/item_mine_tools_0", com.mivarex.store.main.R.layout.item_mine_tools);
      sKeys.put("layout/layout_home_login_0", com.mivarex.store.main.R.layout.layout_home_login);
      sKeys.put("layout/layout_home_search_0", com.mivarex.store.main.R.layout.layout_home_search);
      sKeys.put("layout/layout_main_classify_0", com.mivarex.store.main.R.layout.layout_main_classify);
      sKeys.put("layout/layout_main_home_0", com.mivarex.store.main.R.layout.layout_main_home);
      sKeys.put("layout/layout_main_mine_0", com.mivarex.store.main.R.layout.layout_main_mine);
      sKeys.put("layout/layout_search_0", com.mivarex.store.main.R.layout.layout_search);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
