/*
 * Connects the title row of item_classify_title to a ClassifyProductModel. setProduct marks the
 * model dirty, and executeBindings reads the model's name LiveData, observes it in slot 0 and
 * writes its value into the title TextView. A change to that LiveData sets its own dirty bit and
 * triggers the same pass. Three bits are used: 0x1 the name LiveData, 0x2 the model, 0x4 a full
 * invalidation.
 */
package com.mivarex.store.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.BR;

public class ItemClassifyTitleBindingImpl extends ItemClassifyTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;

    public ItemClassifyTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views: index 0 is the root FrameLayout and index 1 the title TextView, both found by
        // their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemClassifyTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot, used for the name LiveData registered as slot 0.
        super(bindingComponent, root, 1
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x7 mask, so the whole title section reruns.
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
            // The accepted variable id is BR.model, yet it feeds setProduct and the mProduct
            // field; other ids return false.
            if (BR.model == variableId) {
                setProduct((com.mivarex.store.project.classify.holders.ClassifyProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.mivarex.store.project.classify.holders.ClassifyProductModel Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners are notified under BR.model, the same id setVariable accepts.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        // Only BR._all, the id used for LiveData changes, sets bit 0x1.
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
            mDirtyFlags = 0;
        }
        java.lang.String productTitleGetValue = null;
        com.mivarex.store.project.classify.holders.ClassifyProductModel product = mProduct;
        androidx.lifecycle.MutableLiveData<java.lang.String> productTitle = null;

        // Every bit is inside 0x7, so any dirty state re-reads the name and re-registers the
        // observer; with no product the slot is unregistered and the title text becomes null.
        if ((dirtyFlags & 0x7L) != 0) {


                if (product != null) {
                    // read product.title
                    productTitle = product.getName();
                }
                updateLiveDataRegistration(0, productTitle);


                if (productTitle != null) {
                    // read product.title.getValue()
                    productTitleGetValue = productTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, productTitleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product.title
        flag 1 (0x2L): product
        flag 2 (0x4L): null
    flag mapping end*/
}
