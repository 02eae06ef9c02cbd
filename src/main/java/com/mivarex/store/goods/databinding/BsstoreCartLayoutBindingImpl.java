/*
 * Keeps the shopping cart screen's views in step with a ShoppingCartViewModel. setViewModel and
 * the twelve observed LiveData values each set a bit in mDirtyFlags, and executeBindings later
 * clears those bits, re-reads only the values they cover and pushes the results to the views. Bits
 * 0x1 to 0x800 stand for the LiveData fields, using the same local ids as onFieldChange and
 * updateLiveDataRegistration; 0x1000 marks a new view model and 0x2000 a full refresh from
 * invalidateAll. Listeners, click handlers and adapters come from plain getters and are re-read
 * only on 0x3000. The edit-mode flag gates three texts through extra bits above 0x2000 that exist
 * only inside one pass.
 */
package com.mivarex.store.goods.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.goods.R;

import app.binding.BR;
import app.analytics.BindingAdapters;
import app.timer.ClickHandler;

public class BsstoreCartLayoutBindingImpl extends BsstoreCartLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 19, 20 and 21 of the bindings array are found by resource id; there are no
        // included layouts, so sIncludes stays null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyView, 19);
        sViewsWithIds.put(R.id.loadMore, 20);
        sViewsWithIds.put(R.id.delMask, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    private final android.widget.ImageView ivBack;
    @NonNull
    private final android.widget.TextView tvAction;
    @NonNull
    private final android.widget.TextView tvEdit;
    @NonNull
    private final android.widget.TextView tvNotice;
    @NonNull
    private final android.widget.TextView tvOriginalPrice;
    @NonNull
    private final android.widget.TextView tvPrice;
    @NonNull
    private final android.widget.TextView tvStatus;
    @NonNull
    private final android.widget.TextView tvTotal;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView listGoods;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView listCartItems;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView listRecommends;
    @NonNull
    private final android.widget.LinearLayout layoutBottomBar;

    /**
     * mapBindings collects the layout's views into a 22-slot array, indices 0 to 21. The private
     * constructor then casts each slot to its view type.
     */
    public BsstoreCartLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private BsstoreCartLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the local field count, one per observed LiveData. The eight views that follow are
        // kept by the superclass; the other views go into this class's private fields.
        super(bindingComponent, root, 12
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.mivarex.store.project.cart.DeleteItemMaskView) bindings[21]
            , (com.mivarex.store.common.views.BSEmptyView) bindings[19]
            , (com.mivarex.store.common.views.BSLoadMoreView) bindings[20]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tag that mapBindings used to find each view. Afterwards setRootTag ties the
        // root to this binding, and invalidateAll queues the first full pass.
        this.cartLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[11];
        this.ivBack.setTag(null);
        this.tvAction = (android.widget.TextView) bindings[12];
        this.tvAction.setTag(null);
        this.tvEdit = (android.widget.TextView) bindings[5];
        this.tvEdit.setTag(null);
        this.tvNotice = (android.widget.TextView) bindings[7];
        this.tvNotice.setTag(null);
        this.tvOriginalPrice = (android.widget.TextView) bindings[17];
        this.tvOriginalPrice.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[16];
        this.tvPrice.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[9];
        this.tvStatus.setTag(null);
        this.tvTotal = (android.widget.TextView) bindings[18];
        this.tvTotal.setTag(null);
        this.listGoods = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.listGoods.setTag(null);
        this.listCartItems = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.listCartItems.setTag(null);
        this.listRecommends = (androidx.recyclerview.widget.RecyclerView) bindings[8];
        this.listRecommends.setTag(null);
        this.layoutBottomBar = (android.widget.LinearLayout) bindings[4];
        this.layoutBottomBar.setTag(null);
        this.scrollView.setTag(null);
        this.titleText.setTag(null);
        this.summaryText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.mivarex.store.project.cart.ShoppingCartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.mivarex.store.project.cart.ShoppingCartViewModel ViewModel) {
        // Stores the model first, then sets 0x1000 so the next pass re-reads every getter and
        // re-registers all twelve LiveData fields against the new model. With null, that pass
        // registers null for every field and hands null or default values to the views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onVisibleFlagChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onTitleTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onEmptyFlagChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onIconResChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onSubtitleTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onStatusTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onEnabledChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onSelectionModeChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onNoticeTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 holds totalAmount, bit 0x1. Like every handler here, it marks the field dirty only
     * for BR._all and returns false for any other fieldId.
     */
    private boolean onHeaderTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 holds expiredEmpty, bit 0x2, which drives layoutBottomBar's hide state.
     */
    private boolean onVisibleFlagChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisibleFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 2 holds emptyCart, bit 0x4, which drives the hide state of cartLayout and listGoods.
     */
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 3 holds deleteText, bit 0x8, which re-reads tvAction's text.
     */
    private boolean onTitleTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 4 holds recommendEmpty, bit 0x10.
     */
    private boolean onEmptyFlagChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 5 holds selectIcon, bit 0x20, which refreshes ivBack's image.
     */
    private boolean onIconResChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelIconRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 6 holds couponAmount, bit 0x40. This bit also pulls editMode into the pass, because
     * the coupon text that is shown depends on it.
     */
    private boolean onSubtitleTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 7 holds postageTip, bit 0x80, which likewise pulls editMode into the pass.
     */
    private boolean onStatusTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 8 holds cartMode, bit 0x100, which updates refreshLayout's enabled state.
     */
    private boolean onEnabledChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 9 holds editMode, bit 0x200. It re-derives all three edit-dependent texts and the
     * visibility of tvAction and summaryText.
     */
    private boolean onSelectionModeChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectionMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 10 holds recommendTitle, bit 0x400.
     */
    private boolean onNoticeTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRecommendTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 11 holds loading, bit 0x800, which updates the refresh indicator.
     */
    private boolean onRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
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
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or 0 and stays so when viewModel or a LiveData is
        // null; in that case these defaults are what the views receive.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;
        com.drametro.rvexpand.RecyclerViewAdapter<com.mivarex.store.data.response.ShoppingCartGoodsItemBean> viewModelGoodsAdapter = null;
        ClickHandler viewModelDeleteSelectedClick = null;
        com.drametro.rvexpand.RecyclerViewAdapter<com.mivarex.store.data.response.RecommendGoodsBean> viewModelRecommendAdapter = null;
        ClickHandler viewModelSettleClick = null;
        ClickHandler viewModelClearExpiredClick = null;
        ClickHandler viewModelActionClick = null;
        androidx.core.widget.NestedScrollView.OnScrollChangeListener viewModelScrollListener = null;
        com.drametro.rvexpand.RecyclerViewAdapter<com.mivarex.store.data.response.ShoppingCartGoodsItemBean> viewModelListGoodsAdapter = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTotalAmount = null;
        java.lang.String viewModelTotalAmountGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelExpiredEmpty = null;
        java.lang.Boolean viewModelExpiredEmptyGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyCart = null;
        java.lang.Boolean viewModelEmptyCartGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDeleteText = null;
        java.lang.String viewModelDeleteTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRecommendEmpty = null;
        java.lang.Boolean viewModelRecommendEmptyGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelIconRes = null;
        java.lang.Integer viewModelIconResGetValue = null;
        int viewModelIconResGetValueUnboxed = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCouponAmount = null;
        java.lang.String viewModelCouponAmountGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPostageTip = null;
        java.lang.String viewModelPostageTipGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCartMode = null;
        boolean viewModelCartModeGetValueUnboxed = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEditMode = null;
        java.lang.Boolean viewModelEditModeGetValue = null;
        boolean viewModelEditModeGetValueUnboxed = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRecommendTitle = null;
        java.lang.String viewModelRecommendTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        boolean viewModelLoadingGetValueUnboxed = false;
        java.lang.String viewModelEditModeViewModelPostageTipGetValue = null;
        java.lang.String viewModelEditModeViewModelTotalAmountGetValue = null;
        java.lang.String viewModelEditModeViewModelCouponAmountGetValue = null;
        // Read once so the whole pass works from one model. A setViewModel call meanwhile sets
        // 0x1000 again and gets its own pass.
        com.mivarex.store.project.cart.ShoppingCartViewModel viewModel = mViewModel;

        // 0x3fff covers the twelve field bits plus 0x1000 and 0x2000, which is every bit that can
        // be set from outside a pass.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // These getters are not observed, so the listeners, handlers and adapters are
            // refreshed only when the model is replaced or everything is invalidated, never when a
            // LiveData fires.
            if ((dirtyFlags & 0x3000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.refreshListener
                        viewModelRefreshListener = viewModel.getRefreshListener();
                        // read viewModel.expiredAdapter
                        viewModelGoodsAdapter = viewModel.getExpiredAdapter();
                        // read viewModel.deleteSelectedClick
                        viewModelDeleteSelectedClick = viewModel.getDeleteSelectedClick();
                        // read viewModel.recommendAdapter
                        viewModelRecommendAdapter = viewModel.getRecommendAdapter();
                        // read viewModel.settleClick
                        viewModelSettleClick = viewModel.getSettleClick();
                        // read viewModel.clearExpiredClick
                        viewModelClearExpiredClick = viewModel.getClearExpiredClick();
                        // read viewModel.selectAllClick
                        viewModelActionClick = viewModel.getSelectAllClick();
                        // read viewModel.scrollListener
                        viewModelScrollListener = viewModel.getScrollListener();
                        // read viewModel.goodsAdapter
                        viewModelListGoodsAdapter = viewModel.getGoodsAdapter();
                    }
            }
            // Each block below follows the same pattern: fetch the LiveData from the model,
            // register it under its local id, then read its current value. For totalAmount, any of
            // 0x1, 0x1000 or 0x2000 enters here.
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalAmount
                        viewModelTotalAmount = viewModel.getTotalAmount();
                    }
                    // Registering before reading means later changes to this exact LiveData
                    // instance come back through onFieldChange as field 0. Registering null, as
                    // when viewModel is null, drops the previous registration.
                    updateLiveDataRegistration(0, viewModelTotalAmount);


                    if (viewModelTotalAmount != null) {
                        // read viewModel.totalAmount.getValue()
                        viewModelTotalAmountGetValue = viewModelTotalAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x3002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expiredEmpty
                        viewModelExpiredEmpty = viewModel.getExpiredEmpty();
                    }
                    updateLiveDataRegistration(1, viewModelExpiredEmpty);


                    if (viewModelExpiredEmpty != null) {
                        // read viewModel.expiredEmpty.getValue()
                        viewModelExpiredEmptyGetValue = viewModelExpiredEmpty.getValue();
                    }
            }
            if ((dirtyFlags & 0x3004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emptyCart
                        viewModelEmptyCart = viewModel.getEmptyCart();
                    }
                    updateLiveDataRegistration(2, viewModelEmptyCart);


                    if (viewModelEmptyCart != null) {
                        // read viewModel.emptyCart.getValue()
                        viewModelEmptyCartGetValue = viewModelEmptyCart.getValue();
                    }
            }
            if ((dirtyFlags & 0x3008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deleteText
                        viewModelDeleteText = viewModel.getDeleteText();
                    }
                    updateLiveDataRegistration(3, viewModelDeleteText);


                    if (viewModelDeleteText != null) {
                        // read viewModel.deleteText.getValue()
                        viewModelDeleteTextGetValue = viewModelDeleteText.getValue();
                    }
            }
            if ((dirtyFlags & 0x3010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recommendEmpty
                        viewModelRecommendEmpty = viewModel.getRecommendEmpty();
                    }
                    updateLiveDataRegistration(4, viewModelRecommendEmpty);


                    if (viewModelRecommendEmpty != null) {
                        // read viewModel.recommendEmpty.getValue()
                        viewModelRecommendEmptyGetValue = viewModelRecommendEmpty.getValue();
                    }
            }
            if ((dirtyFlags & 0x3020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectIcon
                        viewModelIconRes = viewModel.getSelectIcon();
                    }
                    updateLiveDataRegistration(5, viewModelIconRes);


                    if (viewModelIconRes != null) {
                        // read viewModel.selectIcon.getValue()
                        viewModelIconResGetValue = viewModelIconRes.getValue();
                    }

                    // safeUnbox turns a null Integer into 0, so a missing icon value reaches
                    // setImageResource as 0.
                    viewModelIconResGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIconResGetValue);
            }
            if ((dirtyFlags & 0x3040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.couponAmount
                        viewModelCouponAmount = viewModel.getCouponAmount();
                    }
                    updateLiveDataRegistration(6, viewModelCouponAmount);


                    if (viewModelCouponAmount != null) {
                        // read viewModel.couponAmount.getValue()
                        viewModelCouponAmountGetValue = viewModelCouponAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x3080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postageTip
                        viewModelPostageTip = viewModel.getPostageTip();
                    }
                    updateLiveDataRegistration(7, viewModelPostageTip);


                    if (viewModelPostageTip != null) {
                        // read viewModel.postageTip.getValue()
                        viewModelPostageTipGetValue = viewModelPostageTip.getValue();
                    }
            }
            if ((dirtyFlags & 0x3100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cartMode
                        viewModelCartMode = viewModel.getCartMode();
                    }
                    updateLiveDataRegistration(8, viewModelCartMode);

                    // A null LiveData or a null value both become false here, which disables
                    // refreshLayout further down.
                    viewModelCartModeGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCartMode != null ? viewModelCartMode.getValue() : null);
            }
            // 0x32c1 is 0x3000 plus editMode (0x200), postageTip (0x80), couponAmount (0x40) and
            // totalAmount (0x1). editMode must be current whenever it changes itself or any of the
            // three texts it gates changes.
            if ((dirtyFlags & 0x32c1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editMode
                        viewModelEditMode = viewModel.getEditMode();
                    }
                    updateLiveDataRegistration(9, viewModelEditMode);


                    if (viewModelEditMode != null) {
                        // read viewModel.editMode.getValue()
                        viewModelEditModeGetValue = viewModelEditMode.getValue();
                    }

                    // A null editMode unboxes to false, so an unset mode behaves as not editing
                    // and the three texts are passed through.
                    viewModelEditModeGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEditModeGetValue);

                    // outside edit mode the texts hidden by it are read again below
                    if((dirtyFlags & 0x3280L) != 0) {
                        // Picks a bit that exists only in this local copy. With editMode false,
                        // 0x4000 is set and triggers the later postageTip read; with it true,
                        // 0x8000 is set and that read is skipped.
                        if(viewModelEditModeGetValueUnboxed) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // The same choice for totalAmount: false sets 0x10000 and true sets 0x20000.
                    if((dirtyFlags & 0x3201L) != 0) {
                        if(viewModelEditModeGetValueUnboxed) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    // The same choice for couponAmount: false sets 0x40000 and true sets 0x80000.
                    if((dirtyFlags & 0x3240L) != 0) {
                        if(viewModelEditModeGetValueUnboxed) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
            }
            // recommendTitle is read only for tvNotice's text.
            if ((dirtyFlags & 0x3400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recommendTitle
                        viewModelRecommendTitle = viewModel.getRecommendTitle();
                    }
                    updateLiveDataRegistration(10, viewModelRecommendTitle);


                    if (viewModelRecommendTitle != null) {
                        // read viewModel.recommendTitle.getValue()
                        viewModelRecommendTitleGetValue = viewModelRecommendTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x3800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(11, viewModelLoading);

                    // null counts as false, which is what setLoading then receives.
                    viewModelLoadingGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
        }

        // Reached when edit mode is off in this pass. Example: only editMode flips from true to
        // false, so dirty is 0x200. The first totalAmount block is skipped because 0x200 & 0x3001
        // is 0. editMode then reads false and 0x10000 is added, so this block supplies the current
        // total and the derived text is not left null.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalAmount
                    viewModelTotalAmount = viewModel.getTotalAmount();
                }
                updateLiveDataRegistration(0, viewModelTotalAmount);


                if (viewModelTotalAmount != null) {
                    // read viewModel.totalAmount.getValue()
                    viewModelTotalAmountGetValue = viewModelTotalAmount.getValue();
                }
        }
        // The same second read for couponAmount, driven by 0x40000. When 0x40 was also dirty, the
        // value is simply fetched and registered again.
        if ((dirtyFlags & 0x40000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.couponAmount
                    viewModelCouponAmount = viewModel.getCouponAmount();
                }
                updateLiveDataRegistration(6, viewModelCouponAmount);


                if (viewModelCouponAmount != null) {
                    // read viewModel.couponAmount.getValue()
                    viewModelCouponAmountGetValue = viewModelCouponAmount.getValue();
                }
        }
        // The same second read for postageTip, driven by 0x4000.
        if ((dirtyFlags & 0x4000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.postageTip
                    viewModelPostageTip = viewModel.getPostageTip();
                }
                updateLiveDataRegistration(7, viewModelPostageTip);


                if (viewModelPostageTip != null) {
                    // read viewModel.postageTip.getValue()
                    viewModelPostageTipGetValue = viewModelPostageTip.getValue();
                }
        }

        // Each derived text is null in edit mode and the plain value otherwise. Its mask lies
        // inside 0x32c1, so editMode was read in this pass, and the value was read either by its
        // own bit or by the second read.
        if ((dirtyFlags & 0x3280L) != 0) {

                // read viewModel.editMode.getValue() ? null : viewModel.postageTip.getValue()
                viewModelEditModeViewModelPostageTipGetValue = viewModelEditModeGetValueUnboxed ? null : viewModelPostageTipGetValue;
        }
        if ((dirtyFlags & 0x3201L) != 0) {

                // read viewModel.editMode.getValue() ? null : viewModel.totalAmount.getValue()
                viewModelEditModeViewModelTotalAmountGetValue = viewModelEditModeGetValueUnboxed ? null : viewModelTotalAmountGetValue;
        }
        if ((dirtyFlags & 0x3240L) != 0) {

                // read viewModel.editMode.getValue() ? null : viewModel.couponAmount.getValue()
                viewModelEditModeViewModelCouponAmountGetValue = viewModelEditModeGetValueUnboxed ? null : viewModelCouponAmountGetValue;
        }

        // emptyCart's boxed value, possibly null, goes to the hide adapter for both the cart area
        // and the goods list.
        if ((dirtyFlags & 0x3004L) != 0) {

            BindingAdapters.setHide(this.cartLayout, viewModelEmptyCartGetValue);
            BindingAdapters.setHide(this.listGoods, viewModelEmptyCartGetValue);
        }
        // With a null model, every listener and adapter here is set to null, detaching the
        // previous model's handlers. ivBack gets the select-all handler, tvEdit the clear-expired
        // handler, tvAction the delete-selected handler and summaryText the settle handler.
        if ((dirtyFlags & 0x3000L) != 0) {

            BindingAdapters.setOnRefresh(this.refreshLayout, viewModelRefreshListener);
            this.ivBack.setOnClickListener(viewModelActionClick);
            this.tvAction.setOnClickListener(viewModelDeleteSelectedClick);
            BindingAdapters.setRecyclerAdapter(this.listGoods, viewModelListGoodsAdapter);
            this.tvEdit.setOnClickListener(viewModelClearExpiredClick);
            BindingAdapters.setRecyclerAdapter(this.listCartItems, viewModelGoodsAdapter);
            BindingAdapters.setRecyclerAdapter(this.listRecommends, viewModelRecommendAdapter);
            BindingAdapters.setOnScrollChange(this.scrollView, viewModelScrollListener);
            this.summaryText.setOnClickListener(viewModelSettleClick);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            BindingAdapters.setLoading(this.refreshLayout, viewModelLoadingGetValueUnboxed);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            // cartMode decides refreshLayout's enabled state; an unset value disables it.
            this.refreshLayout.setEnabled(viewModelCartModeGetValueUnboxed);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            BindingAdapters.setImageResource(this.ivBack, viewModelIconResGetValueUnboxed);
        }
        // editMode is passed as the boxed Boolean, so a null mode reaches these adapters as null
        // rather than false.
        if ((dirtyFlags & 0x3200L) != 0) {

            BindingAdapters.setShow(this.tvAction, viewModelEditModeGetValue);
            BindingAdapters.setHide(this.summaryText, viewModelEditModeGetValue);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // deleteText sets tvAction's text independently of its visibility, which editMode
            // controls.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAction, viewModelDeleteTextGetValue);
        }
        // The three views receive the derived total, which is null in edit mode. Only actionText
        // also gets the raw total as its text, in the last block of the pass.
        if ((dirtyFlags & 0x3201L) != 0) {

            BindingAdapters.setShow(this.tvPrice, viewModelEditModeViewModelTotalAmountGetValue);
            BindingAdapters.setShow(this.tvOriginalPrice, viewModelEditModeViewModelTotalAmountGetValue);
            BindingAdapters.setShow(this.actionText, viewModelEditModeViewModelTotalAmountGetValue);
        }
        // tvTotal and titleText receive the derived coupon text; titleText's own text is set from
        // the raw couponAmount further down.
        if ((dirtyFlags & 0x3240L) != 0) {

            BindingAdapters.setShow(this.tvTotal, viewModelEditModeViewModelCouponAmountGetValue);
            BindingAdapters.setShow(this.titleText, viewModelEditModeViewModelCouponAmountGetValue);
        }
        // Runs only when 0x2000 is set, that is on the first pass or after invalidateAll, and not
        // on a model change. It turns off item animations and installs the layout managers,
        // passing 2 to setGridLayoutManager for listRecommends.
        if ((dirtyFlags & 0x2000L) != 0) {

            BindingAdapters.setCloseItemAnim(this.listGoods, true);
            BindingAdapters.setLinearLayoutManager(this.listGoods, true);
            BindingAdapters.setCloseItemAnim(this.listCartItems, true);
            BindingAdapters.setLinearLayoutManager(this.listCartItems, true);
            BindingAdapters.setCloseItemAnim(this.listRecommends, true);
            BindingAdapters.setGridLayoutManager(this.listRecommends, 2);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            BindingAdapters.setHide(this.layoutBottomBar, viewModelExpiredEmptyGetValue);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            // recommendEmpty drives the hide state of both the recommendation heading and its
            // list.
            BindingAdapters.setHide(this.tvNotice, viewModelRecommendEmptyGetValue);
            BindingAdapters.setHide(this.listRecommends, viewModelRecommendEmptyGetValue);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNotice, viewModelRecommendTitleGetValue);
        }
        if ((dirtyFlags & 0x3280L) != 0) {

            // tvStatus takes the derived tip for visibility and, in the next block, the raw
            // postageTip as its text, so the text stays current even while edit mode passes null
            // here.
            BindingAdapters.setShow(this.tvStatus, viewModelEditModeViewModelPostageTipGetValue);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, viewModelPostageTipGetValue);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelCouponAmountGetValue);
        }
        // actionText shows the raw totalAmount even in edit mode; only the value passed to setShow
        // is nulled there.
        if ((dirtyFlags & 0x3001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, viewModelTotalAmountGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
