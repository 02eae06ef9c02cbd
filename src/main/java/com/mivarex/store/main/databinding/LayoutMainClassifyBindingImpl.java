/*
 * Binds a GoodsClassifyModel to the category screen. The model's adapters, layout managers and
 * click, refresh and scroll listeners go onto the header icon and the two recyclers, and its
 * loading LiveData drives the refresh spinner. Three dirty bits steer executeBindings: 0x1 when
 * the observed loading LiveData changes, 0x2 when a new model is set, and 0x4 on invalidateAll. A
 * new model or a full invalidation rereads every getter and reapplies all adapters and listeners,
 * while a loading change alone only rereads the LiveData value and updates the spinner. The
 * LiveData is observed through local field slot 0, whose callbacks arrive in onFieldChange.
 */
package com.mivarex.store.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.store.main.R;

import app.analytics.BindingAdapters;
import app.binding.BR;
import app.timer.ClickHandler;

public class LayoutMainClassifyBindingImpl extends LayoutMainClassifyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views are found by id in slots 5 to 7; slots 0 to 4 are the views the
        // constructor casts and whose tags it then clears.
        sViewsWithIds.put(R.id.statusBar, 5);
        sViewsWithIds.put(R.id.fl_search, 6);
        sViewsWithIds.put(R.id.tsWords, 7);
    }
    // all bits set: every binding starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView headerIcon;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView classifyRecycler;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView productRecycler;

    public LayoutMainClassifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 through 7, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutMainClassifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable-field slot, which holds the loading LiveData.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (com.drametro.views.StatusBar) bindings[5]
            , (com.mivarex.store.view.BsSearWordSwitcher) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.headerIcon.setTag(null);
        this.classifyRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.classifyRecycler.setTag(null);
        this.refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3];
        this.refreshLayout.setTag(null);
        this.productRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.productRecycler.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4 alone, so the first executeBindings takes every branch, including
        // the one-time setCloseItemAnim.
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
        // Only BR.model is accepted; any other id returns false and leaves the model unchanged,
        // and a value of another type makes the cast throw ClassCastException.
        if (BR.model == variableId) {
            setClassifyModel((com.mivarex.store.project.classify.GoodsClassifyModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClassifyModel(@Nullable com.mivarex.store.project.classify.GoodsClassifyModel ClassifyModel) {
        this.mClassifyModel = ClassifyModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings reread every model getter;
            // notifyPropertyChanged then informs listeners registered for BR.model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the loading LiveData registered in executeBindings; no other slot
                // exists, so any other id returns false.
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoadingChanged, int fieldId) {
        // Only a change under the all-properties id marks the binding dirty; other ids are ignored.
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
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drametro.rvexpand.SafeGridLayoutManager productLayoutMgrNotifyProductsClassifyModelProductLayoutManager = null;
        com.drametro.rvexpand.SafeLinearLayoutManager CategoryLayoutManagerClassifyModelCategoryLayoutManager = null;
        androidx.recyclerview.widget.RecyclerView.OnScrollListener classifyModelScrollListener = null;
        java.lang.Boolean loadingStateValue = null;
        boolean loadingSafeUnboxLoadingStateValue = false;
        com.drametro.rvexpand.RecyclerViewAdapter<com.mivarex.store.data.response.GoodsClassifyBean> CategoryAdapterClassifyModelCategoryAdapter = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> loadingState = null;
        com.mivarex.store.project.classify.GoodsClassifyModel classifyModel = mClassifyModel;
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener classifyModelRefreshListener = null;
        ClickHandler classifyModelClickListener = null;
        com.drametro.rvexpand.RecyclerViewAdapter<com.mivarex.store.data.response.GoodsClassifyProductBean> ProductAdapterClassifyModelProductAdapter = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // Example: after setClassifyModel the flags are 0x2, so this block reads all seven
                // getters. After only a loading change the flags are 0x1, and 0x1 & 0x6 is 0, so
                // the getters stay unread and the 0x6 block below is skipped as well.
                if ((dirtyFlags & 0x6L) != 0 && classifyModel != null) {
                    // read classifyModel.scrollListener
                    classifyModelScrollListener = classifyModel.getScrollListener();
                    // read classifyModel.productLayoutManager
                    productLayoutMgrNotifyProductsClassifyModelProductLayoutManager = classifyModel.getProductLayoutManager();
                    // read classifyModel.categoryLayoutManager
                    CategoryLayoutManagerClassifyModelCategoryLayoutManager = classifyModel.getCategoryLayoutManager();
                    // read classifyModel.clickListener
                    classifyModelClickListener = classifyModel.getClickListener();
                    // read classifyModel.refreshListener
                    classifyModelRefreshListener = classifyModel.getRefreshListener();
                    // read classifyModel.productAdapter
                    ProductAdapterClassifyModelProductAdapter = classifyModel.getProductAdapter();
                    // read classifyModel.categoryAdapter
                    CategoryAdapterClassifyModelCategoryAdapter = classifyModel.getCategoryAdapter();
                }


                if (classifyModel != null) {
                    // read classifyModel.loadingState
                    loadingState = classifyModel.getLoadingState();
                }
                // Registers loadingState in slot 0 so its changes reach onLoadingChanged; with a
                // null model it passes null, which drops any earlier registration.
                updateLiveDataRegistration(0, loadingState);


                if (loadingState != null) {
                    // read classifyModel.loadingState.getValue()
                    loadingStateValue = loadingState.getValue();
                }


                // read safeUnbox(classifyModel.loadingState.getValue())
                loadingSafeUnboxLoadingStateValue = androidx.databinding.ViewDataBinding.safeUnbox(loadingStateValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model every value here is null and is handed on as null to the
                // listener setter and the adapters.
                this.headerIcon.setOnClickListener(classifyModelClickListener);
                BindingAdapters.setRecyclerAdapter(this.classifyRecycler, CategoryAdapterClassifyModelCategoryAdapter);
                BindingAdapters.setLayoutManager(this.classifyRecycler, CategoryLayoutManagerClassifyModelCategoryLayoutManager);
                BindingAdapters.setOnRefresh(this.refreshLayout, classifyModelRefreshListener);
                BindingAdapters.setRecyclerAdapter(this.productRecycler, ProductAdapterClassifyModelProductAdapter);
                BindingAdapters.setLayoutManager(this.productRecycler, productLayoutMgrNotifyProductsClassifyModelProductLayoutManager);
                BindingAdapters.addOnScroll(this.productRecycler, classifyModelScrollListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Runs on any of the three bits, since a new model, a loading change or a full
                // invalidation can each change the spinner state.
                BindingAdapters.setLoading(this.refreshLayout, loadingSafeUnboxLoadingStateValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

                // Only on 0x4, so this is applied after construction or invalidateAll and not on
                // each model or loading change.
                BindingAdapters.setCloseItemAnim(this.productRecycler, true);
        }
    }
}
