/*
 * Binds one product cell to a ClassifyProductModel whose five values are MutableLiveData. The cell
 * is a FrameLayout holding a product image, a stock label, a title, a price and a tag image.
 * setModel stores the model and marks it dirty. executeBindings later reads each LiveData,
 * registers an observer on it in a numbered slot, and pushes the values into the views. When an
 * observed LiveData changes, onFieldChange maps its slot to one dirty bit, so the next pass
 * re-reads only the views that depend on that value. The mDirtyFlags bit set, guarded by
 * synchronized(this), is the state every method shares.
 */
package com.mivarex.store.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;

import app.binding.BR;
import app.analytics.BindingAdapters;

public class ItemClassifyProductBindingImpl extends ItemClassifyProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views: all six views are found through their binding
        // tags, so both tables stay null.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final com.mivarex.store.common.views.BSImageView productImage;
    @NonNull
    private final android.widget.TextView stockText;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView priceText;
    @NonNull
    private final com.mivarex.store.common.views.BSImageView tagImage;

    public ItemClassifyProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns an array of 6 views in the order the
        // constructor below reads them, 0 for the root FrameLayout through 5 for the tag image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemClassifyProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots, matching slot ids 0 to 4 used with
        // updateLiveDataRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 5
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The binding tag only marked the view for mapBindings, so it is cleared once the view is
        // captured in a field.
        this.rootLayout.setTag(null);
        this.productImage = (com.mivarex.store.common.views.BSImageView) bindings[1];
        this.productImage.setTag(null);
        this.stockText = (android.widget.TextView) bindings[2];
        this.stockText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[4];
        this.priceText.setTag(null);
        this.tagImage = (com.mivarex.store.common.views.BSImageView) bindings[5];
        this.tagImage.setTag(null);
        // setRootTag stores this binding on the root so the library can find it again from that
        // view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view, even before a
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x40 alone is enough, because each section mask in
                // executeBindings includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones initial value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.model is accepted; any other id returns false so the caller knows this
            // layout has no such variable, and a value of another type for BR.model fails at the
            // cast.
            if (BR.model == variableId) {
                setModel((com.mivarex.store.project.classify.holders.ClassifyProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mivarex.store.project.classify.holders.ClassifyProductModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x20 is in every section mask (0x70, 0x61, 0x62, 0x68, 0x64), so a new model
            // re-reads all five LiveData and moves every observer to the new model's instances.
            mDirtyFlags |= 0x20L;
        }
        // Listeners on this binding learn that model changed before the rebind is scheduled.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 stock count, 1 title, 2
        // tag, 3 price, 4 image. Returning true makes the library schedule a rebind; unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeStockCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTag((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeImage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImage(androidx.lifecycle.MutableLiveData<java.lang.String> Image, int fieldId) {
        // LiveData changes are reported with BR._all, so only that id sets bit 0x10, which the
        // image mask 0x70 picks up.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 is tested only by the title mask 0x62.
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrice(androidx.lifecycle.MutableLiveData<java.lang.String> Price, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 is tested only by the price mask 0x68.
                    mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStockCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> StockCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 feeds mask 0x61, which redraws both the product image alpha and the
                    // stock label.
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTag(androidx.lifecycle.MutableLiveData<java.lang.String> Tag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 feeds mask 0x64, which updates the tag image.
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being set marks new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelImageGetValue = null;
        java.lang.String modelTitleGetValue = null;
        java.lang.String modelTagGetValue = null;
        int modelStockCountGetValueInteger = 0;
        java.lang.String modelPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelImage = null;
        java.lang.Integer modelStockCountGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelStockCount = null;
        // The model is read once into a local so every section below works with the same instance.
        com.mivarex.store.project.classify.holders.ClassifyProductModel model = this.model;
        boolean modelStockCountGetValueInteger0 = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTag = null;

        // Example: after only the stock LiveData changes, dirtyFlags is 0x1. Because 0x70 & 0x1 is
        // 0, this section and the title, price and tag sections are skipped, and only the 0x61
        // stock section runs.
        if ((dirtyFlags & 0x70L) != 0) {


                if (model != null) {
                    // read model.image
                    modelImage = model.getImageUrl();
                }
                // Registering slot 4 with the current LiveData, or with null when there is no
                // model, drops the observer from any previously observed instance; observation
                // only takes effect once a LifecycleOwner is set on the binding.
                updateLiveDataRegistration(4, modelImage);


                if (modelImage != null) {
                    // read model.image.getValue()
                    modelImageGetValue = modelImage.getValue();
                }
        }
        if ((dirtyFlags & 0x61L) != 0) {


                if (model != null) {
                    // read model.stockCount
                    modelStockCount = model.getStock();
                }
                updateLiveDataRegistration(0, modelStockCount);


                // A missing model, a missing LiveData or a null value all leave the Integer null,
                // which safeUnbox turns into 0, so such an item shows as out of stock.
                if (modelStockCount != null) {
                    // read model.stockCount.getValue()
                    modelStockCountGetValue = modelStockCount.getValue();
                }


                // read safeUnbox(model.stockCount.getValue())
                modelStockCountGetValueInteger = androidx.databinding.ViewDataBinding.safeUnbox(modelStockCountGetValue);
            if((dirtyFlags & 0x61L) != 0) {
                if(modelStockCountGetValueInteger > 0) {
                        dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                } else {
                        dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                }
            }


                // read (model.stockCount.getValue()) > (0)
                modelStockCountGetValueInteger0 = (modelStockCountGetValueInteger) > (0);
            if((dirtyFlags & 0x61L) != 0) {
                if(modelStockCountGetValueInteger0) {
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {


                if (model != null) {
                    // read model.title
                    modelTitle = model.getName();
                }
                updateLiveDataRegistration(1, modelTitle);


                if (modelTitle != null) {
                    // read model.title.getValue()
                    modelTitleGetValue = modelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {


                if (model != null) {
                    // read model.price
                    modelPrice = model.getPriceText();
                }
                updateLiveDataRegistration(3, modelPrice);


                if (modelPrice != null) {
                    // read model.price.getValue()
                    modelPriceGetValue = modelPrice.getValue();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {


                if (model != null) {
                    // read model.tag
                    modelTag = model.getSuperscriptUrl();
                }
                updateLiveDataRegistration(2, modelTag);


                if (modelTag != null) {
                    // read model.tag.getValue()
                    modelTagGetValue = modelTag.getValue();
                }
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // A null image value clears the image instead of parsing a URI.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.productImage, modelImageGetValue);
        }
        // A stock count above zero, e.g. 3, gives alpha 1.0, no label text and a GONE label. A
        // count of 0, a negative count or null gives alpha 0.5 and a visible label showing the
        // no-stock string resource.
        if ((dirtyFlags & 0x61L) != 0) {

            BindingAdapters.setAlpha(this.productImage, modelStockCountGetValueInteger0 ? 1.0f : 0.5f);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stockText, modelStockCountGetValueInteger0 ? null : stockText.getResources().getString(R.string.bsstore_goods_no_stock));
            this.stockText.setVisibility(modelStockCountGetValueInteger0 ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelTitleGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, modelPriceGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The same tag value drives setShow and then the image URI; both run only when the
            // tag, the model or a full invalidation is dirty.
            BindingAdapters.setShow(this.tagImage, modelTagGetValue);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.tagImage, modelTagGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.stockCount
        flag 1 (0x2L): model.title
        flag 2 (0x4L): model.tag
        flag 3 (0x8L): model.price
        flag 4 (0x10L): model.image
        flag 5 (0x20L): model
        flag 6 (0x40L): null
        flag 7 (0x80L), flag 9 (0x200L), flag 11 (0x800L): model.stockCount <= 0
        flag 8 (0x100L), flag 10 (0x400L), flag 12 (0x1000L): model.stockCount > 0
    flag mapping end*/
}
