/*
 * Keeps a root frame, an ImageView, a SwipeRefreshLayout and a RecyclerView in step with a
 * MineModel: the image alpha follows the model's scroll alpha, the refresh layout follows its
 * loading flag and refresh listener, and the list gets its adapter and scroll listener.
 * setMineModel, the two observed LiveData fields and invalidateAll each set a bit in mDirtyFlags
 * and request a rebind. executeBindings later reads and clears those bits and pushes only the
 * affected values to the views through BindingAdapters.
 */
package com.mivarex.store.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivarex.store.project.mine.MineModel;
import com.drametro.rvexpand.RecyclerViewAdapter;

import app.binding.BR;
import app.analytics.BindingAdapters;

public class LayoutMainMineBindingImpl extends LayoutMainMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final SwipeRefreshLayout mboundView2;
    @NonNull
    private final RecyclerView mboundView3;
    /**
     * Bit 1 is the scroll-alpha LiveData, 2 the loading LiveData, 4 a new model and 8 a full
     * invalidation; -1 keeps every bit set until the constructor's invalidateAll narrows it to 8.
     */
    private long mDirtyFlags = -1L;

    public LayoutMainMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutMainMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots this binding observes, matching registration ids 0
        // and 1 in executeBindings; bindings[1] becomes the public ivMine field.
        super(bindingComponent, root, 2, (ImageView)bindings[1]);
        this.ivMine.setTag((Object)null);
        this.mboundView0 = (FrameLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView2 = (SwipeRefreshLayout)bindings[2];
        this.mboundView2.setTag((Object)null);
        this.mboundView3 = (RecyclerView)bindings[3];
        this.mboundView3.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough because every mask in executeBindings includes bit 8, so
            // any pending per-field bits would add nothing.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            this.setMineModel((MineModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setMineModel(@Nullable MineModel mineModel) {
        this.mMineModel = mineModel;
        synchronized(this) {
            // Bit 4 makes the next pass refetch every model-derived value and move both LiveData
            // observers to the new model.
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the scroll-alpha
        // LiveData, 1 the loading LiveData.
        switch (localFieldId) {
            case 0:
                return this.onProgressChanged((MutableLiveData)object, fieldId);
            case 1:
                return this.onRefreshingChanged((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onProgressChanged(MutableLiveData<Float> liveData, int fieldId) {
        boolean handled;
        // Only whole-object notifications (BR._all) mark the bit; returning true lets the base
        // class request a rebind, while false leaves the views as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onRefreshingChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        boolean handled;
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a change reported while the views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LiveData liveData = null;
        SwipeRefreshLayout.OnRefreshListener refreshListener = null;
        RecyclerViewAdapter<Integer> adapter = null;
        boolean loading = false;
        float scrollAlpha = 0.0F;
        RecyclerView.OnScrollListener scrollListener = null;
        MineModel mineModel = this.mMineModel;
        // 15 is all four bits; below, 13 (1+4+8) guards alpha, 12 (4+8) guards the listeners and
        // adapter, and 14 (2+4+8) guards loading. If only the scroll alpha fires, flags are 1: 1 &
        // 13 is nonzero so alpha is reapplied, while 1 & 12 and 1 & 14 are zero, so nothing else
        // is touched.
        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                liveData = mineModel != null ? mineModel.getScrollAlpha() : null;
                // Registering with the current model's LiveData moves the observer to it; with a
                // null model, null is passed and slot 0 stops observing.
                this.updateLiveDataRegistration(0, liveData);
                Float scrollAlphaValue = liveData != null ? (Float)liveData.getValue() : null;
                // safeUnbox turns a missing model, LiveData or value into 0.0f instead of
                // throwing.
                scrollAlpha = ViewDataBinding.safeUnbox(scrollAlphaValue);
            }

            if ((dirtyFlags & 12L) != 0L && mineModel != null) {
                scrollListener = mineModel.getScrollListener();
                refreshListener = mineModel.getRefreshListener();
                adapter = mineModel.getAdapter();
            }

            if ((dirtyFlags & 14L) != 0L) {
                liveData = mineModel != null ? mineModel.getLoading() : null;
                this.updateLiveDataRegistration(1, liveData);
                Boolean loadingValue = liveData != null ? (Boolean)liveData.getValue() : null;
                loading = ViewDataBinding.safeUnbox(loadingValue);
            }
        }

        if ((dirtyFlags & 13L) != 0L) {
            BindingAdapters.setAlpha(this.ivMine, scrollAlpha);
        }

        if ((dirtyFlags & 12L) != 0L) {
            BindingAdapters.setOnRefresh(this.mboundView2, refreshListener);
            BindingAdapters.setRecyclerAdapter(this.mboundView3, adapter);
            BindingAdapters.addOnScroll(this.mboundView3, scrollListener);
        }

        if ((dirtyFlags & 14L) != 0L) {
            BindingAdapters.setLoading(this.mboundView2, loading);
        }

        // Fixed setup (progress offset 50, item-animation flag, linear layout manager) runs only
        // on a full invalidation, never on model or LiveData changes.
        if ((dirtyFlags & 8L) != 0L) {
            BindingAdapters.setProgressOffset(this.mboundView2, 50);
            BindingAdapters.setCloseItemAnim(this.mboundView3, true);
            BindingAdapters.setLinearLayoutManager(this.mboundView3, true);
        }

    }
}
