/*
 * Binds a `ClassifyNameModel` to the classify left item: a `FrameLayout` root, three plain views
 * and the name text. `setModel` and changes to the model's selected and name `LiveData` set bits
 * in `mDirtyFlags` and request a rebind. `executeBindings` then refreshes only the view groups
 * whose bits are set. The selected value drives the background, text color, bold style and the
 * three extra views; the name drives the text.
 */
package com.mivarex.store.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mivarex.store.main.R;

import app.analytics.BindingAdapters;
import app.binding.BR;

public class ItemClassifyLeftBindingImpl extends ItemClassifyLeftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id: all five slots are filled from the views' binding tags by
        // `mapBindings`.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView3;

    public ItemClassifyLeftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the `FrameLayout` root at 0, three plain views at 1 to 3 and `nameText` at
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemClassifyLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is `model.selected` and slot 1 is `model.name`, matching the
        // cases in `onFieldChange`.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks used in `executeBindings` (0xd and 0xe), so the first
                // pass refreshes every view.
                mDirtyFlags = 0x8L;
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
        // `BR.model` comes from `app.binding.BR`. Any other id returns false and leaves the model
        // unchanged.
        if (BR.model == variableId) {
            setModel((com.mivarex.store.project.classify.holders.ClassifyNameModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mivarex.store.project.classify.holders.ClassifyNameModel Model) {
        this.model = Model;
        synchronized(this) {
            // 0x4 is in both masks, so a new model refreshes the selection styling and the name
            // together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // `localFieldId` is the slot number passed to `updateLiveDataRegistration` in
        // `executeBindings`.
        switch (localFieldId) {
            case 0 :
                return onChangeModelSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelSelected, int fieldId) {
        // `LiveData` changes arrive with `BR._all`. Returning true tells the caller that this
        // binding must be rebound.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivarex.store.project.classify.holders.ClassifyNameModel Model = model;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelName = null;
        int backgroundColor = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelSelected = null;
        java.lang.Boolean modelSelectedValue = null;
        java.lang.String modelNameString = null;
        int textColor = 0;
        boolean modelSelectedUnboxed = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is selected (0x1), model (0x4) and invalidate-all (0x8). A name-only change
            // (0x2) skips this block and keeps the current styling.
            if ((dirtyFlags & 0xdL) != 0) {

                if (Model != null) {
                    // read Model.selected
                    modelSelected = Model.getSelected();
                }
                // The registration is re-pointed on each pass, so a new model's `LiveData` is
                // observed. A null model passes null, which stops observing in slot 0.
                updateLiveDataRegistration(0, modelSelected);


                if (modelSelected != null) {
                    // read Model.selected.getValue()
                    modelSelectedValue = modelSelected.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(Model.selected.getValue())
                modelSelectedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(modelSelectedValue);

                if((dirtyFlags & 0xdL) != 0) {
                    if(modelSelectedUnboxed) {
                            dirtyFlags |= 0x20L | 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L | 0x40L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(Model.selected.getValue()) ? com.mivarex.store.main.R.color.white : com.mivarex.store.main.R.color.transparent
                backgroundColor = getColorFromResource(mboundView0, modelSelectedUnboxed ? R.color.white : R.color.transparent);
                // read androidx.databinding.ViewDataBinding.safeUnbox(Model.selected.getValue()) ? com.mivarex.store.main.R.color.black : com.mivarex.store.main.R.color.color_4b4b4b
                textColor = getColorFromResource(nameText, modelSelectedUnboxed ? R.color.black : R.color.color_4b4b4b);
            }
            // 0xe is name (0x2), model (0x4) and invalidate-all (0x8), so a selection-only change
            // (0x1) leaves the text alone.
            if ((dirtyFlags & 0xeL) != 0) {

                if (Model != null) {
                    // read Model.name
                    modelName = Model.getName();
                }
                updateLiveDataRegistration(1, modelName);


                if (modelName != null) {
                    // read Model.name.getValue()
                    modelNameString = modelName.getValue();
                }
            }
        }
        // Views are written under the same mask that computed their values. With only 0x2 set,
        // just the text below is written.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
            // These three calls get the raw nullable value, not the unboxed one, so null reaches
            // `setShow` as null.
            BindingAdapters.setShow(this.mboundView1, modelSelectedValue);
            BindingAdapters.setShow(this.mboundView2, modelSelectedValue);
            BindingAdapters.setShow(this.mboundView3, modelSelectedValue);
            this.nameText.setTextColor(textColor);
            // Bold follows the unboxed value, so a null selection gives non-bold text.
            BindingAdapters.setBold(this.nameText, modelSelectedUnboxed);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelNameString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.selected
        flag 1 (0x2L): model.name
        flag 2 (0x4L): model
        flag 3 (0x8L): null
        flag 4 (0x10L), flag 6 (0x40L): model.selected.getValue() is false
        flag 5 (0x20L), flag 7 (0x80L): model.selected.getValue() is true
    flag mapping end*/
}
