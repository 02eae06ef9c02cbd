/*
 * Binds the search screen to a SearchModel: an EditText for the query with a hint and two-way
 * text, back, search and clear-history clicks, history, hot-word and result lists, a result tip,
 * and several sections whose visibility follows Boolean LiveData. Each of the seven observed
 * LiveData fields and the model own one bit in mDirtyFlags, and bit 256 means a full invalidation.
 * Observers and setters set bits and request a rebind; executeBindings clears the bits and updates
 * only the views they select. Typing flows the other way through an InverseBindingListener that
 * writes the EditText's text into the model's search word LiveData.
 */
package com.mivarex.store.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mivarex.store.common.views.BSLoadingView;
import com.mivarex.store.data.response.RecommendGoodsBean;
import com.mivarex.store.data.response.SearchHotWordBean;
import com.mivarex.store.main.R;
import com.mivarex.store.project.search.SearchModel;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.drametro.rvexpand.RecyclerViewAdapter;
import com.drametro.rvexpand.SafeGridLayoutManager;

import app.binding.BR;
import app.analytics.BindingAdapters;
import app.timer.ClickHandler;

public class LayoutSearchBindingImpl extends LayoutSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; the static block gives the search frame
     * slot 12 and the loading view slot 13 in the binding array, which the constructor hands to
     * the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final RecyclerView mboundView8;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final FrameLayout mboundView9;
    @NonNull
    private final FrameLayout mboundView6;
    @NonNull
    private final RecyclerView mboundView10;
    @NonNull
    private final RecyclerView mboundView11;
    /**
     * Bits 1, 2, 4, 8, 16, 32 and 64 belong to LiveData slots 0 to 6, bit 128 to a new model and
     * bit 256 to a full invalidation; -1 keeps every bit set until the constructor's invalidateAll
     * sets 256.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.fl_search, 12);
        sViewsWithIds.put(R.id.loadingView, 13);
    }

    // Writes the edited text back into the model's search word input
    private InverseBindingListener ivClearEtAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change once the first full pass has installed the watcher, reading
            // the current text as a String.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(ivClear);
            SearchModel searchModel = LayoutSearchBindingImpl.this.mSearchModel;
            boolean hasModel = searchModel != null;
            // With no model or no search word LiveData, the typed text is not stored anywhere.
            if (hasModel) {
                MutableLiveData<String> input = searchModel.getSearchWordInput();
                boolean hasInput = input != null;
                if (hasInput) {
                    // Setting the LiveData fires slot 6, marks bit 64 and leads back to
                    // TextViewBindingAdapter.setText, which returns early for unchanged text, so
                    // typing does not loop or reset the cursor.
                    input.setValue(callbackArg_0);
                }
            }

        }
    };

    public LayoutSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 14 slots: 0 to 11 from tagged views, 12 and 13 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private LayoutSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of LiveData slots registered in executeBindings; slot 2 is the query
        // EditText exposed as ivClear.
        super(bindingComponent, root, 7, (EditText)bindings[2], (FrameLayout)bindings[12], (BSLoadingView)bindings[13]);
        this.ivClear.setTag((Object)null);
        this.mboundView0 = (FrameLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (AppCompatImageView)bindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView10 = (RecyclerView)bindings[10];
        this.mboundView10.setTag((Object)null);
        this.mboundView11 = (RecyclerView)bindings[11];
        this.mboundView11.setTag((Object)null);
        this.mboundView3 = (TextView)bindings[3];
        this.mboundView3.setTag((Object)null);
        this.mboundView4 = (LinearLayout)bindings[4];
        this.mboundView4.setTag((Object)null);
        this.mboundView5 = (TextView)bindings[5];
        this.mboundView5.setTag((Object)null);
        this.mboundView6 = (FrameLayout)bindings[6];
        this.mboundView6.setTag((Object)null);
        this.mboundView7 = (TextView)bindings[7];
        this.mboundView7.setTag((Object)null);
        this.mboundView8 = (RecyclerView)bindings[8];
        this.mboundView8.setTag((Object)null);
        this.mboundView9 = (FrameLayout)bindings[9];
        this.mboundView9.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Every mask in executeBindings includes 256, so this single bit makes the pass
            // re-read everything and also run the one-time setup.
            this.mDirtyFlags = 256L;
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
            this.setSearchModel((SearchModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setSearchModel(@Nullable SearchModel searchModel) {
        this.mSearchModel = searchModel;
        synchronized(this) {
            // Bit 128 makes the next pass refetch listeners, adapters and layout managers and move
            // all seven LiveData observers to the new model.
            this.mDirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n. In executeBindings, slot 0 is getHasHotWords, 1
        // getHistoryVisible, 2 getHasResults, 3 getEmptyState, 4 getHotWordText, 5 getResultTopTip
        // and 6 getSearchWordInput.
        switch (localFieldId) {
            case 0:
                return this.onEmptyVisibleChanged((MutableLiveData)object, fieldId);
            case 1:
                return this.onResultVisibleChanged((MutableLiveData)object, fieldId);
            case 2:
                return this.onSearchButtonVisibleChanged((MutableLiveData)object, fieldId);
            case 3:
                return this.onHeaderVisibleChanged((MutableLiveData)object, fieldId);
            case 4:
                return this.onHintChanged((MutableLiveData)object, fieldId);
            case 5:
                return this.onTitleChanged((MutableLiveData)object, fieldId);
            case 6:
                return this.onInputChanged((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onEmptyVisibleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        boolean handled;
        // Only BR._all counts as a change; a true result lets the base class request a rebind. The
        // handlers below follow the same pattern with bits 2 through 64.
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

    private boolean onResultVisibleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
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

    private boolean onSearchButtonVisibleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        boolean handled;
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onHeaderVisibleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        boolean handled;
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onHintChanged(MutableLiveData<String> liveData, int fieldId) {
        boolean handled;
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onTitleChanged(MutableLiveData<String> liveData, int fieldId) {
        boolean handled;
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onInputChanged(MutableLiveData<String> liveData, int fieldId) {
        boolean handled;
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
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
        // Snapshot and clear under the lock, so changes reported during the view updates set bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ClickHandler searchButtonListener = null;
        ClickHandler backListener = null;
        TextView.OnEditorActionListener editorActionListener = null;
        RecyclerViewAdapter<SearchHotWordBean> hotWordAdapter = null;
        RecyclerViewAdapter<String> historyAdapter = null;
        ClickHandler clearHistoryListener = null;
        SafeGridLayoutManager resultLayoutManager = null;
        FlexboxLayoutManager historyLayoutManager = null;
        RecyclerViewAdapter<RecommendGoodsBean> resultAdapter = null;
        Boolean hasHotWords = null;
        Boolean historyVisible = null;
        Boolean hasResults = null;
        Boolean emptyState = null;
        String hotWordText = null;
        String resultTopTip = null;
        String searchWordInput = null;
        SearchModel searchModel = this.mSearchModel;
        // 511 is every bit. Each LiveData block tests its own bit plus 128 and 256; for example
        // 388 is 4 + 128 + 256 for the results flag. If only that LiveData fires, flags are 4, so
        // the result list and tip visibility update, while 4 & 384 is zero and no listener or
        // adapter is reapplied.
        if ((dirtyFlags & 511L) != 0L) {
            // With a null model, every listener, adapter and layout manager stays null, and null
            // is what gets applied to the views below.
            if ((dirtyFlags & 384L) != 0L && searchModel != null) {
                searchButtonListener = searchModel.getSearchButtonListener();
                backListener = searchModel.getBackListener();
                editorActionListener = searchModel.getEditorActionListener();
                hotWordAdapter = searchModel.getHotWordAdapter();
                historyAdapter = searchModel.getHistoryAdapter();
                clearHistoryListener = searchModel.getClearHistoryListener();
                resultLayoutManager = searchModel.getResultLayoutManager();
                historyLayoutManager = searchModel.getHistoryLayoutManager();
                resultAdapter = searchModel.getResultAdapter();
            }

            if ((dirtyFlags & 385L) != 0L) {
                LiveData hasHotWordsData = searchModel != null ? searchModel.getHasHotWords() : null;
                // Registering with the current model's LiveData moves the observer to it; a null
                // argument ends observation for slot 0. Each block below does the same for its own
                // slot.
                this.updateLiveDataRegistration(0, hasHotWordsData);
                // The Boolean stays boxed and can reach setShow as null when the model, LiveData
                // or value is missing.
                hasHotWords = hasHotWordsData != null ? (Boolean)hasHotWordsData.getValue() : null;
            }

            if ((dirtyFlags & 386L) != 0L) {
                LiveData historyVisibleData = searchModel != null ? searchModel.getHistoryVisible() : null;
                this.updateLiveDataRegistration(1, historyVisibleData);
                historyVisible = historyVisibleData != null ? (Boolean)historyVisibleData.getValue() : null;
            }

            if ((dirtyFlags & 388L) != 0L) {
                LiveData hasResultsData = searchModel != null ? searchModel.getHasResults() : null;
                this.updateLiveDataRegistration(2, hasResultsData);
                hasResults = hasResultsData != null ? (Boolean)hasResultsData.getValue() : null;
            }

            if ((dirtyFlags & 392L) != 0L) {
                LiveData emptyStateData = searchModel != null ? searchModel.getEmptyState() : null;
                this.updateLiveDataRegistration(3, emptyStateData);
                emptyState = emptyStateData != null ? (Boolean)emptyStateData.getValue() : null;
            }

            if ((dirtyFlags & 400L) != 0L) {
                LiveData hotWordTextData = searchModel != null ? searchModel.getHotWordText() : null;
                this.updateLiveDataRegistration(4, hotWordTextData);
                hotWordText = hotWordTextData != null ? (String)hotWordTextData.getValue() : null;
            }

            if ((dirtyFlags & 416L) != 0L) {
                LiveData resultTopTipData = searchModel != null ? searchModel.getResultTopTip() : null;
                this.updateLiveDataRegistration(5, resultTopTipData);
                resultTopTip = resultTopTipData != null ? (String)resultTopTipData.getValue() : null;
            }

            if ((dirtyFlags & 448L) != 0L) {
                LiveData searchWordInputData = searchModel != null ? searchModel.getSearchWordInput() : null;
                this.updateLiveDataRegistration(6, searchWordInputData);
                searchWordInput = searchWordInputData != null ? (String)searchWordInputData.getValue() : null;
            }
        }

        // Click listeners, adapters and layout managers change only with a new model or a full
        // invalidation; slot 10 gets the hot-word adapter, slot 11 the result adapter and grid,
        // slot 8 the history adapter and flexbox manager.
        if ((dirtyFlags & 384L) != 0L) {
            BindingAdapters.setActionListener(this.ivClear, editorActionListener);
            this.mboundView1.setOnClickListener(backListener);
            BindingAdapters.setRecyclerAdapter(this.mboundView10, hotWordAdapter);
            BindingAdapters.setRecyclerAdapter(this.mboundView11, resultAdapter);
            BindingAdapters.setLayoutManager(this.mboundView11, resultLayoutManager);
            this.mboundView3.setOnClickListener(searchButtonListener);
            this.mboundView7.setOnClickListener(clearHistoryListener);
            BindingAdapters.setRecyclerAdapter(this.mboundView8, historyAdapter);
            BindingAdapters.setLayoutManager(this.mboundView8, historyLayoutManager);
        }

        if ((dirtyFlags & 400L) != 0L) {
            // The hot-word text becomes the query field's hint, not its content.
            this.ivClear.setHint(hotWordText);
        }

        if ((dirtyFlags & 448L) != 0L) {
            // Pushes the model's search word into the EditText; the adapter skips text equal to
            // what is already shown.
            TextViewBindingAdapter.setText(this.ivClear, searchWordInput);
        }

        // One-time setup, reached only through a full invalidation such as the one the constructor
        // triggers.
        if ((dirtyFlags & 256L) != 0L) {
            // Connects edits in the query field to ivClearEtAndroidTextAttrChanged, the path back
            // into the model.
            TextViewBindingAdapter.setTextWatcher(this.ivClear, null, null, null, this.ivClearEtAndroidTextAttrChanged);
            // The hot-word list is given a two-column grid.
            BindingAdapters.setGridLayoutManager(this.mboundView10, 2);
            BindingAdapters.setCloseItemAnim(this.mboundView11, true);
        }

        if ((dirtyFlags & 388L) != 0L) {
            // The single results flag shows or hides both the result list and the tip text.
            BindingAdapters.setShow(this.mboundView11, hasResults);
            BindingAdapters.setShow(this.mboundView5, hasResults);
        }

        if ((dirtyFlags & 392L) != 0L) {
            BindingAdapters.setShow(this.mboundView4, emptyState);
        }

        // The tip text updates on its own bit, separately from its visibility.
        if ((dirtyFlags & 416L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView5, resultTopTip);
        }

        if ((dirtyFlags & 386L) != 0L) {
            BindingAdapters.setShow(this.mboundView6, historyVisible);
        }

        if ((dirtyFlags & 385L) != 0L) {
            // The frame at slot 9 follows the Boolean from slot 0, getHasHotWords.
            BindingAdapters.setShow(this.mboundView9, hasHotWords);
        }

    }
}
