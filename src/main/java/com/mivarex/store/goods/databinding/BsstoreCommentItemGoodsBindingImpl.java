/*
 * Binds a comment item layout that declares no variables and observes no values. The constructor
 * finds the root and fourteen child views and hands them to the superclass, and every later pass
 * only clears the dirty flags. mapBindings fills a 15-slot array, with the root at index 0 and the
 * rest at the indices set in sViewsWithIds. The constructor then clears the root's tag, links the
 * root to this binding and requests one pass.
 */
package com.mivarex.store.goods.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.goods.R;

public class BsstoreCommentItemGoodsBindingImpl extends BsstoreCommentItemGoodsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 14 are filled by resource id; slot 0 is left for the root layout.
        sViewsWithIds.put(R.id.ivAvatar, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvTime, 3);
        sViewsWithIds.put(R.id.ivStar1, 4);
        sViewsWithIds.put(R.id.ivStar2, 5);
        sViewsWithIds.put(R.id.ivStar3, 6);
        sViewsWithIds.put(R.id.ivStar4, 7);
        sViewsWithIds.put(R.id.ivStar5, 8);
        sViewsWithIds.put(R.id.tvSpec, 9);
        sViewsWithIds.put(R.id.tvDesc, 10);
        sViewsWithIds.put(R.id.rvPicture, 11);
        sViewsWithIds.put(R.id.tvAppend, 12);
        sViewsWithIds.put(R.id.rvAppendPicture, 13);
        sViewsWithIds.put(R.id.tvReplay, 14);
    }

    public BsstoreCommentItemGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BsstoreCommentItemGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count. The view arguments follow the superclass constructor's
        // parameter order, so the slot indices do not run in sequence; for example, slot 13 comes
        // before slot 11.
        super(bindingComponent, root, 0
            , (com.mivarex.store.common.views.BSImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding sets, and it only marks a pending pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // With no observed fields, every change notification returns false and schedules nothing.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flags, so hasPendingBindings returns false until invalidateAll runs
        // again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
