/*
 * Binds the product waterfall layout. It holds four product cells, first to fourth, each with a
 * frame, tag image, title, content, price and picture view, plus a middle `Space`. The layout has
 * no variables and no observed fields. The binding therefore only locates the views once and hands
 * them to its superclass. `executeBindings` has nothing to write and just clears the dirty flag.
 */
package com.mivarex.store.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;

public class HomeProductWaterfallLayoutBindingImpl extends HomeProductWaterfallLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array; slot 0 is left for the root
        // view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spaceMiddle, 1);
        sViewsWithIds.put(R.id.layoutFirst, 2);
        sViewsWithIds.put(R.id.ivTagFirst, 3);
        sViewsWithIds.put(R.id.tvTitleFirst, 4);
        sViewsWithIds.put(R.id.tvContentFirst, 5);
        sViewsWithIds.put(R.id.tvPriceFirst, 6);
        sViewsWithIds.put(R.id.ivPictureFirst, 7);
        sViewsWithIds.put(R.id.layoutSecond, 8);
        sViewsWithIds.put(R.id.ivTagSecond, 9);
        sViewsWithIds.put(R.id.tvTitleSecond, 10);
        sViewsWithIds.put(R.id.tvContentSecond, 11);
        sViewsWithIds.put(R.id.tvPriceSecond, 12);
        sViewsWithIds.put(R.id.ivPictureSecond, 13);
        sViewsWithIds.put(R.id.layoutThird, 14);
        sViewsWithIds.put(R.id.ivTagThird, 15);
        sViewsWithIds.put(R.id.tvTitleThird, 16);
        sViewsWithIds.put(R.id.tvContentThird, 17);
        sViewsWithIds.put(R.id.tvPriceThird, 18);
        sViewsWithIds.put(R.id.ivPictureThird, 19);
        sViewsWithIds.put(R.id.layoutFourth, 20);
        sViewsWithIds.put(R.id.ivTagFourth, 21);
        sViewsWithIds.put(R.id.tvTitleFourth, 22);
        sViewsWithIds.put(R.id.tvContentFourth, 23);
        sViewsWithIds.put(R.id.tvPriceFourth, 24);
        sViewsWithIds.put(R.id.ivPictureFourth, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public HomeProductWaterfallLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots hold the root at 0 plus the 25 id-mapped views at 1 to 25. `sIncludes` is null,
        // so no included layouts are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private HomeProductWaterfallLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Arguments follow the superclass
        // constructor's parameter order, not slot order: the first is slot 7 (`ivPictureFirst`),
        // then slot 25 (`ivPictureFourth`).
        super(bindingComponent, root, 0
            , (com.mivarex.store.common.views.BSImageView) bindings[7]
            , (com.mivarex.store.common.views.BSImageView) bindings[25]
            , (com.mivarex.store.common.views.BSImageView) bindings[13]
            , (com.mivarex.store.common.views.BSImageView) bindings[19]
            , (com.mivarex.store.common.views.BSImageView) bindings[3]
            , (com.mivarex.store.common.views.BSImageView) bindings[21]
            , (com.mivarex.store.common.views.BSImageView) bindings[9]
            , (com.mivarex.store.common.views.BSImageView) bindings[15]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.Space) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 is the `RelativeLayout` root. Its tag is cleared once `mapBindings` has read it.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a first `executeBindings` pass is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A binding stays pending from `invalidateAll` until `executeBindings` resets the flag
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change notification ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
