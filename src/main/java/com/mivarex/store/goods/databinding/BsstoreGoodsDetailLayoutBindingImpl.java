/*
 * Binds a GoodsDetailModel to the goods detail screen. The model supplies click handlers,
 * adapters, a layout manager, a scroll listener and a background, plus three LiveData values (a
 * Boolean, a Float and a String) that are each observed. Every change sets a bit in mDirtyFlags
 * under a lock and asks for a rebind. executeBindings then takes a snapshot of the bits, clears
 * them, and re-reads and re-applies only the groups whose mask overlaps that snapshot. LiveData
 * changes arrive through onFieldChange and set 0x1, 0x2 or 0x4, setModel sets 0x8, and
 * invalidateAll sets 0x10, the only bit that applies the fixed settings.
 */
package com.mivarex.store.goods.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.store.goods.R;
import com.mivarex.store.project.goods.detail.GoodsDetailModel;
import com.drametro.rvexpand.RecyclerViewAdapter;
import com.drametro.rvexpand.SafeLinearLayoutManager;

import app.binding.BR;
import app.goods.detail.tab.TabItem;
import app.goods.spec.GoodsDetailItem;
import app.analytics.BindingAdapters;
import app.timer.ClickHandler;

public class BsstoreGoodsDetailLayoutBindingImpl extends BsstoreGoodsDetailLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // sIncludes is null because there are no included layouts. The four views listed here have
        // ids but no binding expressions, so they are given the fixed slots 13–16 in the bindings
        // array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 13);
        sViewsWithIds.put(R.id.spaceRight, 14);
        sViewsWithIds.put(R.id.tvBuy, 15);
        sViewsWithIds.put(R.id.tvRealPrice, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * These private views are bound by expressions but are not exposed as fields by the
     * superclass. Each is taken from the slot that the constructor casts it from.
     */
    @NonNull
    private final android.widget.RelativeLayout buyRoot;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView closeIcon;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView backIcon;

    /**
     * mapBindings walks the inflated root and fills a 17-slot array. Tagged views go to the index
     * in their tag, and the ids in sViewsWithIds go to slots 13–16; the array is then handed to
     * the private constructor.
     */
    public BsstoreGoodsDetailLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BsstoreGoodsDetailLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local fields, which matches the LiveData ids 0, 1 and
        // 2 used by updateLiveDataRegistration and onFieldChange. The slots are cast in the order
        // in which the superclass constructor declares its views.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.Space) bindings[14]
            , (com.drametro.views.StatusBar) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.llFirst.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buyRoot = (android.widget.RelativeLayout) bindings[2];
        this.buyRoot.setTag(null);
        this.closeIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.closeIcon.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.backIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.backIcon.setTag(null);
        this.listView.setTag(null);
        this.loadingView.setTag(null);
        this.thirdLabel.setTag(null);
        this.fourthLabel.setTag(null);
        this.fifthLabel.setTag(null);
        setRootTag(root);
        // Starts with 0x10, which every mask in executeBindings contains, so the first pass
        // applies the fixed settings and reads the model even while the model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced with 0x10 rather than ORed with it, and one pass then reapplies
        // every group.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A set bit means executeBindings has not yet consumed a change.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the id BR.loading is accepted, and its value is cast to GoodsDetailModel, so a
        // value of another type throws ClassCastException. Any other id returns false and leaves
        // the binding untouched.
        boolean variableSet = true;
        if (BR.loading == variableId) {
            setModel((GoodsDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable GoodsDetailModel Model) {
        // The model is stored before 0x8 is marked, so the next pass reads the new reference. 0x8
        // triggers every model-derived group but not the fixed settings, which are guarded by 0x10
        // alone.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings: 0 for the
        // Boolean, 1 for the Float and 2 for the String LiveData. An unknown id returns false, so
        // nothing is marked.
        switch (localFieldId) {
            case 0 :
                return onBooleanChange((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onFloatChange((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onStringChange((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onBooleanChange(androidx.lifecycle.MutableLiveData<java.lang.Boolean> oldLiveData, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1, and returning true tells the base
        // class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFloatChange(androidx.lifecycle.MutableLiveData<java.lang.Float> oldLiveData, int fieldId) {
        // Same rule as the Boolean handler, with bit 0x2 for the Float LiveData.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringChange(androidx.lifecycle.MutableLiveData<java.lang.String> oldLiveData, int fieldId) {
        // Same rule again, with bit 0x4 for the String LiveData.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock, so a change that arrives while the
        // bindings run sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsDetailModel model = this.model;
        LiveData<Boolean> modelShowSubtitle = null;
        Boolean modelShowSubtitleGetValue = null;
        boolean notModelShowSubtitle = false;
        ClickHandler modelTitleClick = null;
        ClickHandler modelCloseClick = null;
        ClickHandler modelContainerClick = null;
        ClickHandler modelThirdLabelClick = null;
        ClickHandler modelBackClick = null;
        ClickHandler modelFourthLabelClick = null;
        ColorDrawable modelBuyRootBackground = null;
        SafeLinearLayoutManager modelLayoutManager = null;
        RecyclerViewAdapter<TabItem> modelListAdapter = null;
        RecyclerView.OnScrollListener modelScrollListener = null;
        RecyclerViewAdapter<GoodsDetailItem> modelRecyclerAdapter = null;
        LiveData<Float> modelRecyclerAlpha = null;
        Float modelRecyclerAlphaGetValue = null;
        float safeUnboxModelRecyclerAlpha = 0;
        LiveData<String> modelLoadingText = null;
        String modelLoadingTextGetValue = null;

        // 0x19 is 0x10|0x8|0x1, so the Boolean group is refreshed on full invalidation, on a new
        // model, or when that LiveData changes. With a null model, null is registered and the
        // value stays null.
        if ((dirtyFlags & 0x19L) != 0) {
                if (model != null) {
                    // read model.showSubtitle
                    modelShowSubtitle = model.getLoadingLive();
                }
                // Re-registers local field 0 against the current LiveData, which replaces any
                // LiveData from an earlier model.
                updateLiveDataRegistration(0, modelShowSubtitle);

                if (modelShowSubtitle != null) {
                    // read model.showSubtitle.getValue()
                    modelShowSubtitleGetValue = modelShowSubtitle.getValue();
                }
            // safeUnbox turns null into false, so a null model or an empty LiveData gives true
            // here.
            notModelShowSubtitle = !ViewDataBinding.safeUnbox(modelShowSubtitleGetValue);
        }
        // 0x18 covers only full invalidation and model changes. These values come from plain
        // getters with no observation, so they are re-read only when the model reference is set
        // again.
        if ((dirtyFlags & 0x18L) != 0) {
            if (model != null) {
                modelBackClick = model.getPopListener();
                modelCloseClick = model.getEmptyListener();
                modelContainerClick = model.getDetailTabListener();
                modelBuyRootBackground = model.getBackgroundDrawable();
                modelLayoutManager = model.getLayoutManager();
                modelTitleClick = model.getStockTabListener();
                modelListAdapter = model.getTabAdapter();
                modelThirdLabelClick = model.getLoadingListener();
                modelScrollListener = model.getScrollListener();
                modelFourthLabelClick = model.getCartClickListener();
                modelRecyclerAdapter = model.getTitleAdapter();
            }
        }
        // 0x1a is 0x10|0x8|0x2. For example, if only the Float LiveData changes, dirtyFlags is
        // 0x2: 0x2&0x19 and 0x2&0x18 are both 0 while 0x2&0x1a is 2, so only this group and the
        // alpha update run.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (model != null) {
                    // read model.recyclerAlpha
                    modelRecyclerAlpha = model.getAlphaLive();
                }
                updateLiveDataRegistration(1, modelRecyclerAlpha);

                if (modelRecyclerAlpha != null) {
                    // read model.recyclerAlpha.getValue()
                    modelRecyclerAlphaGetValue = modelRecyclerAlpha.getValue();
                }
            // A null Float unboxes to 0f.
            safeUnboxModelRecyclerAlpha = ViewDataBinding.safeUnbox(modelRecyclerAlphaGetValue);
        }
        // 0x1c is 0x10|0x8|0x4 and covers the String LiveData returned by getCartCountText.
        if ((dirtyFlags & 0x1cL) != 0) {
                if (model != null) {
                    // read model.loadingText
                    modelLoadingText = model.getCartCountText();
                }
                updateLiveDataRegistration(2, modelLoadingText);

                if (modelLoadingText != null) {
                    // read model.loadingText.getValue()
                    modelLoadingTextGetValue = modelLoadingText.getValue();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // titleView and llFirst receive the negated flag, while subtitleView receives the raw
            // and possibly null Boolean.
            BindingAdapters.setShow(this.titleView, notModelShowSubtitle);
            BindingAdapters.setShow(this.subtitleView, modelShowSubtitleGetValue);
            BindingAdapters.setShow(this.llFirst, notModelShowSubtitle);
        }
        // When the model is null, these calls pass null listeners, adapters, background and layout
        // manager.
        if ((dirtyFlags & 0x18L) != 0) {
            this.titleView.setOnClickListener(modelTitleClick);
            this.llFirst.setOnClickListener(modelContainerClick);
            ViewBindingAdapter.setBackground(this.buyRoot, modelBuyRootBackground);
            this.closeIcon.setOnClickListener(modelCloseClick);
            BindingAdapters.setRecyclerAdapter(this.recyclerView, modelRecyclerAdapter);
            this.backIcon.setOnClickListener(modelBackClick);
            BindingAdapters.setRecyclerAdapter(this.listView, modelListAdapter);
            BindingAdapters.setLayoutManager(this.listView, modelLayoutManager);
            BindingAdapters.addOnScroll(this.listView, modelScrollListener);
            this.thirdLabel.setOnClickListener(modelThirdLabelClick);
            this.fourthLabel.setOnClickListener(modelFourthLabelClick);
        }
        // These constant settings are applied only when 0x10 is set, which means on the first pass
        // and after invalidateAll, but not on setModel.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.setInterceptClick(this.buyRoot, true);
            BindingAdapters.setCloseItemAnim(this.recyclerView, true);
            BindingAdapters.setLinearLayoutManager(this.recyclerView, false);
            BindingAdapters.setCloseItemAnim(this.listView, true);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.setAlpha(this.recyclerView, safeUnboxModelRecyclerAlpha);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The same String drives the loading animation, the visibility of fifthLabel and its
            // text.
            BindingAdapters.setPlayAnim(this.loadingView, modelLoadingTextGetValue);
            BindingAdapters.setShow(this.fifthLabel, modelLoadingTextGetValue);
            TextViewBindingAdapter.setText(this.fifthLabel, modelLoadingTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.showSubtitle
        flag 1 (0x2L): model.recyclerAlpha
        flag 2 (0x4L): model.loadingText
        flag 3 (0x8L): model
        flag 4 (0x10L): null
    flag mapping end*/
}
