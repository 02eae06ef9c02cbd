/*
 * Binds a HomeModel to a SwipeRefreshLayout root and its RecyclerView. The model supplies the
 * adapter, layout manager, item decoration, scroll and refresh listeners and background, and its
 * loading LiveData drives the refresh spinner. executeBindings reads three dirty bits, 0x1 for a
 * loading change, 0x2 for a new model and 0x4 for invalidateAll, and reapplies only what each bit
 * affects. The LiveData is observed through local field slot 0 and reported back through
 * onFieldChange. The fixed progress offset and the setCloseItemAnim call run only on a full
 * invalidation.
 */
package com.mivarex.store.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.BindingAdapters;
import app.binding.BR;

public class LayoutMainHomeBindingImpl extends LayoutMainHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // all bits set: every binding starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    public LayoutMainHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so no view is looked up by id; the two slots hold the root
        // refresh layout and the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutMainHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        // Both tags are cleared after lookup, and setRootTag then stores this binding on the root.
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x4 set, so the first pass runs every branch, including the fixed offset
        // and setCloseItemAnim.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Any id other than BR.model returns false; a value that is not a HomeModel makes the cast
        // throw ClassCastException.
        if (BR.model == variableId) {
            setHomeModel((com.mivarex.store.project.home.HomeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeModel(@Nullable com.mivarex.store.project.home.HomeModel HomeModel) {
        this.mHomeModel = HomeModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread and reapply every model getter; the loading value
            // is reread too, because 0x2 falls inside the 0x7 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the loading LiveData registered during executeBindings, and it is the
                // only slot.
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change under the all-fields id marks the binding dirty.
     */
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoadingChanged, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a change that arrives mid-pass sets new
            // bits for the following pass.
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.OnScrollListener homeModelScrollListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> homeModelLoading1 = null;
        com.mivarex.store.project.home.HomeSpaceItemDecoration homeModelItemDecoration = null;
        com.drametro.rvexpand.SafeLinearLayoutManager homeModelLayoutManager = null;
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener homeModelRefreshListener = null;
        com.mivarex.store.project.home.HomeModel homeModel = mHomeModel;
        android.graphics.drawable.ColorDrawable homeModelBackgroundDrawable = null;
        boolean homeModelLoadingSafeUnboxHomeModelLoading = false;
        com.mivarex.store.project.home.HomeAdapter homeModelAdapter = null;
        java.lang.Boolean homeModelLoadingGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // Example: flags of 0x1 after a loading change give 0x1 & 0x6 = 0, so the six
                // getters are skipped and only the loading value is reread; flags of 0x2 or 0x4
                // read all six.
                if ((dirtyFlags & 0x6L) != 0 && homeModel != null) {
                    // read homeModel.scrollListener
                    homeModelScrollListener = homeModel.getScrollListener();
                    // read homeModel.refreshListener
                    homeModelRefreshListener = homeModel.getRefreshListener();
                    // read homeModel.itemDecoration
                    homeModelItemDecoration = homeModel.getItemDecoration();
                    // read homeModel.backgroundDrawable
                    homeModelBackgroundDrawable = homeModel.getBackgroundDrawable();
                    // read homeModel.layoutManager
                    homeModelLayoutManager = homeModel.getLayoutManager();
                    // read homeModel.adapter
                    homeModelAdapter = homeModel.getAdapter();
                }


                if (homeModel != null) {
                    // read homeModel.loading
                    homeModelLoading1 = homeModel.getLoading();
                }
                // Passing null when there is no model drops the earlier LiveData registration from
                // slot 0.
                updateLiveDataRegistration(0, homeModelLoading1);


                if (homeModelLoading1 != null) {
                    // read homeModel.loading.getValue()
                    homeModelLoadingGetValue = homeModelLoading1.getValue();
                }


                // read safeUnbox(homeModel.loading.getValue())
                homeModelLoadingSafeUnboxHomeModelLoading = androidx.databinding.ViewDataBinding.safeUnbox(homeModelLoadingGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                BindingAdapters.setOnRefresh(this.refreshLayout, homeModelRefreshListener);
                // With a null model the drawable is null, and setting a null background removes
                // the current one.
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.refreshLayout, homeModelBackgroundDrawable);
                BindingAdapters.setRecyclerAdapter(this.recyclerView, homeModelAdapter);
                BindingAdapters.addItemDecoration(this.recyclerView, homeModelItemDecoration);
                BindingAdapters.addOnScroll(this.recyclerView, homeModelScrollListener);
                BindingAdapters.setLayoutManager(this.recyclerView, homeModelLayoutManager);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Runs for any of the three bits, because a new model, a loading change or a full
                // invalidation can each change the spinner state.
                BindingAdapters.setLoading(this.refreshLayout, homeModelLoadingSafeUnboxHomeModelLoading);
        }
        if ((dirtyFlags & 0x4L) != 0) {

                // 90 and the setCloseItemAnim call apply only under bit 0x4, so later model or
                // loading changes leave these settings as they are.
                BindingAdapters.setProgressOffset(this.refreshLayout, 90);
                BindingAdapters.setCloseItemAnim(this.recyclerView, true);
        }
    }
}
