/*
 * Keeps the order confirmation screen in step with an OrderConfirmModel. Ten LiveData values from
 * the model are observed in local slots 0 to 9. A change in slot n sets bit 1<<n of mDirtyFlags,
 * setModel sets 0x400 and invalidateAll sets 0x800, and each of these paths requests a rebind that
 * later runs executeBindings. That method takes and clears the flags, rereads only the values
 * whose bits are set, and pushes them into the matching views. Click listeners and the goods
 * adapter refresh only with a new model or on the initial bind. The EditText in slot 10 is
 * two-way: its edits flow back into the slot 0 LiveData through an inverse listener.
 */
package com.mivarex.store.goods.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.mivarex.store.data.response.PurchaseGoodsSkuBean;
import com.mivarex.store.project.confirm.OrderConfirmModel;
import com.drametro.rvexpand.RecyclerViewAdapter;

import app.analytics.BindingAdapters;
import app.timer.ClickHandler;
import store.goods.GoodsState;

public class BsstoreConfirmLayoutBindingImpl extends BsstoreConfirmLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is mapped by id. Each mboundViewN field holds slot N of the mapped array, and
        // slot 3 goes to summaryView in the base class.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.EditText mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public BsstoreConfirmLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 17, slots 0 to 16, one per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BsstoreConfirmLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the local field count, one per LiveData slot handled in onFieldChange.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.EditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.summaryView.setTag(null);
        // setRootTag links the root view to this binding, so DataBindingUtil can later find the
        // binding from that view.
        setRootTag(root);
        // Sets the initial-binding bit so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x800 is in every mask tested by executeBindings (0xfff, 0xc00 and each
                // 0xcNN, 0xd00 or 0xe00). One initial pass therefore refreshes every view, and it
                // also installs the text watcher and layout manager, which only this bit triggers.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones starting value.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // GoodsState.STATE_LOADING is the id this binding uses for the model variable; any other
        // id is refused with false and nothing changes.
        if (GoodsState.STATE_LOADING == variableId) {
            // A non-null value that is not an OrderConfirmModel makes this cast throw
            // ClassCastException.
            setModel((OrderConfirmModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable OrderConfirmModel Model) {
        // The field is written outside the lock; executeBindings reads it once per pass.
        this.model = Model;
        synchronized(this) {
            // Bit 0x400 appears in every mask in executeBindings. A new model, or null, therefore
            // rereads all ten values, moves each observer to the new model's LiveData, and
            // reapplies the listeners and the adapter.
            mDirtyFlags |= 0x400L;
        }
        // Observers of this binding get a change for property id GoodsState.STATE_LOADING before
        // the rebind is scheduled.
        notifyPropertyChanged(GoodsState.STATE_LOADING);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // case n must set bit 1<<n. A true result tells the base class to schedule a rebind, while
        // an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onPriceChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onCouponCountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onSelectedChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onAddressChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onRemarkChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onTotalChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onShippingChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onDiscountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onOriginalPriceChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onPriceChanged(MutableLiveData<String> Price, int fieldId) {
        // Only a notice with fieldId GoodsState.STATE_NONE marks the slot dirty; any other field
        // id is ignored and returns false. The nine handlers below follow the same rule, each with
        // its own bit.
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCouponCountChanged(MutableLiveData<String> CouponCount, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(MutableLiveData<Boolean> Selected, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onAddressChanged(MutableLiveData<String> Address, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onRemarkChanged(MutableLiveData<String> Remark, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onTotalChanged(MutableLiveData<String> Total, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(MutableLiveData<String> Title, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onShippingChanged(MutableLiveData<String> Shipping, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onDiscountChanged(MutableLiveData<String> Discount, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onOriginalPriceChanged(MutableLiveData<String> OriginalPrice, int fieldId) {
        if (fieldId == GoodsState.STATE_NONE) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are taken and cleared under the lock, a change that arrives while
            // this pass runs sets a fresh bit and gets its own rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every value in this pass comes from the same instance even if
        // setModel runs meanwhile.
        OrderConfirmModel model = this.model;
        java.lang.String modelPriceGetValue = null;
        java.lang.String modelCouponCountGetValue = null;
        java.lang.Boolean modelSelectedGetValue = null;
        java.lang.String modelAddressGetValue = null;
        java.lang.String modelRemarkGetValue = null;
        java.lang.String modelTotalGetValue = null;
        java.lang.String modelTitleGetValue = null;
        java.lang.String modelShippingGetValue = null;
        java.lang.String modelDiscountGetValue = null;
        java.lang.String modelOriginalPriceGetValue = null;
        ClickHandler modelCouponClick = null;
        ClickHandler modelGoPay = null;
        ClickHandler modelNoOp = null;
        ClickHandler modelBottomClick = null;
        RecyclerViewAdapter<PurchaseGoodsSkuBean> modelGoodsAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelCouponCount = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelSelected = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelRemark = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTotal = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelShipping = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelDiscount = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelOriginalPrice = null;

        // 0xfff covers all twelve bits and each later mask lies inside it, so with no bit set
        // nothing is read or written.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each section tests its slot bit together with 0xc00 (new model or initial bind). For
            // example, a price change alone gives dirtyFlags 0x1: 0x1 & 0xc01 is non-zero so this
            // section runs, while 0x1 & 0xc02 is zero so the coupon count section is skipped.
            if ((dirtyFlags & 0xc01L) != 0) {

                if (model != null) {
                    // read model.price
                    modelPrice = model.getGoodsCountLabel();
                }
                // Registration runs even when modelPrice is null, so slot 0 stops following the
                // LiveData of an earlier model. With a non-null value, later setValue calls on it
                // reach onFieldChange as slot 0.
                updateLiveDataRegistration(0, modelPrice);


                if (modelPrice != null) {
                    // read model.price.getValue()
                    modelPriceGetValue = modelPrice.getValue();
                }
            }
            // Slot 1 follows the same steps with bit 0x2, reading getCouponCountText; its value
            // ends up in mboundView9.
            if ((dirtyFlags & 0xc02L) != 0) {

                if (model != null) {
                    // read model.couponCount
                    modelCouponCount = model.getCouponCountText();
                }
                updateLiveDataRegistration(1, modelCouponCount);


                if (modelCouponCount != null) {
                    // read model.couponCount.getValue()
                    modelCouponCountGetValue = modelCouponCount.getValue();
                }
            }
            // Slot 2 is the only Boolean slot: the value from isAddressDefault is passed to
            // setShow for mboundView4.
            if ((dirtyFlags & 0xc04L) != 0) {

                if (model != null) {
                    // read model.selected
                    modelSelected = model.isAddressDefault();
                }
                updateLiveDataRegistration(2, modelSelected);


                if (modelSelected != null) {
                    // read model.selected.getValue()
                    modelSelectedGetValue = modelSelected.getValue();
                }
            }
            // Slot 3 reads getTotalOrderAmountText; its text goes to mboundView12.
            if ((dirtyFlags & 0xc08L) != 0) {

                if (model != null) {
                    // read model.address
                    modelAddress = model.getTotalOrderAmountText();
                }
                updateLiveDataRegistration(3, modelAddress);


                if (modelAddress != null) {
                    // read model.address.getValue()
                    modelAddressGetValue = modelAddress.getValue();
                }
            }
            // Slot 4 reads getCouponHint for mboundView13.
            if ((dirtyFlags & 0xc10L) != 0) {

                if (model != null) {
                    // read model.remark
                    modelRemark = model.getCouponHint();
                }
                updateLiveDataRegistration(4, modelRemark);


                if (modelRemark != null) {
                    // read model.remark.getValue()
                    modelRemarkGetValue = modelRemark.getValue();
                }
            }
            // Listeners and the adapter are plain values, not LiveData, so they refresh only under
            // bits 0x400 or 0x800. With a null model they stay null and are applied as null, which
            // removes any earlier click listener from those views.
            if ((dirtyFlags & 0xc00L) != 0) {

                if (model != null) {
                    modelCouponClick = model.getCouponClickListener();
                    // getAddressClickListener's result goes to mboundView1, the RelativeLayout,
                    // below.
                    modelGoPay = model.getAddressClickListener();
                    modelNoOp = model.getNoOpClickListener();
                    modelBottomClick = model.getSubmitClickListener();
                    modelGoodsAdapter = model.getGoodsAdapter();
                }
            }
            // Slot 5 reads getTotalPayText for mboundView8.
            if ((dirtyFlags & 0xc20L) != 0) {

                if (model != null) {
                    // read model.total
                    modelTotal = model.getTotalPayText();
                }
                updateLiveDataRegistration(5, modelTotal);


                if (modelTotal != null) {
                    // read model.total.getValue()
                    modelTotalGetValue = modelTotal.getValue();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                if (model != null) {
                    // read model.title
                    modelTitle = model.getConsigneeName();
                }
                updateLiveDataRegistration(6, modelTitle);


                if (modelTitle != null) {
                    // read model.title.getValue()
                    modelTitleGetValue = modelTitle.getValue();
                }
            }
            // Slot 7 reads getShipFeeText for mboundView14.
            if ((dirtyFlags & 0xc80L) != 0) {

                if (model != null) {
                    // read model.shipping
                    modelShipping = model.getShipFeeText();
                }
                updateLiveDataRegistration(7, modelShipping);


                if (modelShipping != null) {
                    // read model.shipping.getValue()
                    modelShippingGetValue = modelShipping.getValue();
                }
            }
            // Mask 0xd00 is slot 8's bit 0x100 together with 0xc00; the next section uses 0xe00
            // for slot 9's bit 0x200.
            if ((dirtyFlags & 0xd00L) != 0) {

                if (model != null) {
                    // read model.discount
                    modelDiscount = model.getCouponAmountText();
                }
                updateLiveDataRegistration(8, modelDiscount);


                if (modelDiscount != null) {
                    // read model.discount.getValue()
                    modelDiscountGetValue = modelDiscount.getValue();
                }
            }
            if ((dirtyFlags & 0xe00L) != 0) {

                if (model != null) {
                    // read model.originalPrice
                    modelOriginalPrice = model.getConsigneeAddress();
                }
                updateLiveDataRegistration(9, modelOriginalPrice);


                if (modelOriginalPrice != null) {
                    // read model.originalPrice.getValue()
                    modelOriginalPriceGetValue = modelOriginalPrice.getValue();
                }
            }
        }
        // Views are written only after all reads. The order of these blocks among themselves does
        // not matter, since each depends only on its own bits.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.mboundView1.setOnClickListener(modelGoPay);
            this.mboundView11.setOnClickListener(modelNoOp);
            this.mboundView16.setOnClickListener(modelBottomClick);
            // Only bits 0x400 or 0x800 reapply the goods adapter; no slot here watches the list
            // items.
            BindingAdapters.setRecyclerAdapter(this.mboundView6, modelGoodsAdapter);
            this.mboundView7.setOnClickListener(modelCouponClick);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // TextViewBindingAdapter.setText leaves the field untouched when the text is already
            // equal. That ends the two-way loop: an edit writes slot 0, slot 0 marks bit 0x1, and
            // the rebind brings back the same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, modelPriceGetValue);
        }
        if ((dirtyFlags & 0x800L) != 0) {

            // The watcher is installed only on the initial bind, since the inverse listener field
            // lives as long as the binding; its after-text-changed hook calls that listener on
            // each edit. The list's layout manager is likewise set once.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverse_editTextModelPriceandroid);
            BindingAdapters.setLinearLayoutManager(this.mboundView6, true);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelAddressGetValue);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, modelRemarkGetValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, modelShippingGetValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, modelDiscountGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // Slot 6, read from getConsigneeName, drives three views: setHide on mboundView2,
            // setShow on mboundView5 and summaryView, and the text of summaryView.
            BindingAdapters.setHide(this.mboundView2, modelTitleGetValue);
            BindingAdapters.setShow(this.mboundView5, modelTitleGetValue);
            BindingAdapters.setShow(this.summaryView, modelTitleGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryView, modelTitleGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // A null Boolean, from a null model or an unset LiveData, is passed to setShow as is.
            BindingAdapters.setShow(this.mboundView4, modelSelectedGetValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // mboundView5 takes its text from slot 9 (getConsigneeAddress) but its visibility from
            // slot 6, so a change to one refreshes only that part.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelOriginalPriceGetValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelTotalGetValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelCouponCountGetValue);
        }
    }
    /**
     * Runs on each edit of mboundView10. It reads the current text and stores it in the LiveData
     * that getGoodsCountLabel returns on the current model, fetched fresh rather than taken from
     * slot 0. If the model or that LiveData is null, the edit is not stored.
     */
    private androidx.databinding.InverseBindingListener inverse_editTextModelPriceandroid = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.price.getValue()
            //         is model.price.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.price
            androidx.lifecycle.MutableLiveData<java.lang.String> modelPrice = null;
            // model
            OrderConfirmModel model = BsstoreConfirmLayoutBindingImpl.this.model;
            // model.price != null
            boolean modelPriceJavaLangObjectNull = false;

            // Both null checks are needed: the listener can fire before setModel or after
            // setModel(null), and the model can return no LiveData.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPrice = model.getGoodsCountLabel();

                modelPriceJavaLangObjectNull = (modelPrice) != (null);
                if (modelPriceJavaLangObjectNull) {

                    // The new value then comes back through the slot 0 observer, when one is
                    // registered, like any other price change: it sets bit 0x1 and schedules a
                    // rebind.
                    modelPrice.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.price
        flag 1 (0x2L): model.couponCount
        flag 2 (0x4L): model.selected
        flag 3 (0x8L): model.address
        flag 4 (0x10L): model.remark
        flag 5 (0x20L): model.total
        flag 6 (0x40L): model.title
        flag 7 (0x80L): model.shipping
        flag 8 (0x100L): model.discount
        flag 9 (0x200L): model.originalPrice
        flag 10 (0x400L): model
        flag 11 (0x800L): initial binding
    flag mapping end*/
}
