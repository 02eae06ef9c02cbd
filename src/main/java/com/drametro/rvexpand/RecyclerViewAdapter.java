/*
 * Adapts a list of items to RecyclerView, adding an optional full-size empty row when the list is
 * empty and an optional footer row after the items. Positions map to a reserved empty or footer
 * type, or to a type from the ItemIdProvider or the item itself. Holders come from the ViewBinder
 * factory, with non-holder targets wrapped in ItemHolder and a blank EmptyHolder as fallback.
 * Binding passes extras, then data, then the factory's bind, and finally applies the recyclable
 * flag and click binding. Setters return the adapter for chaining.
 */
package com.drametro.rvexpand;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemList;
import app.callback.ViewListener;
import app.callback.ItemIdProvider;
import app.callback.Lifecycle;
import app.callback.ViewBindingTarget;
import app.callback.ViewBinder;
import app.core.helper.FooterController;
import app.dispatch.ClickBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器<br/>
 */
@SuppressWarnings("unused")
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemList<T> {

    /**
     * These two types route positions to the empty and footer branches. An ItemIdProvider must not
     * return either value, or its rows would be built as empty or footer holders.
     */
    public static final int TYPE_EMPTY = Integer.MAX_VALUE - 99;
    private static final int TYPE_FOOTER = TYPE_EMPTY - 1;
    private final ArrayList<T> items = new ArrayList<>();
    /**
     * Extras keyed by id are handed to every ItemHolder on each bind, in ascending key order as
     * SparseArray keeps them.
     */
    private final SparseArray<Object> extras = new SparseArray<>();
    private ViewBinder viewHolderFactory;
    private boolean recyclable = true;
    private RecyclerView.ViewHolder emptyHolder = null;
    private ItemIdProvider itemTyper;
    private final ClickBinder clickHelper = new ClickBinder();
    private FooterController footer;

    public RecyclerViewAdapter() {
        // Stable ids come from getItemId; without a provider, the position itself serves as the
        // id.
        setHasStableIds(true);
    }

    @Override
    public RecyclerViewAdapter<T> setViewHolderFactory(@Nullable ViewBinder factory) {
        this.viewHolderFactory = factory;
        return this;
    }

    public ItemList<T> setFooter(FooterController footer) {
        this.footer = footer;
        return this;
    }

    @Override
    public RecyclerViewAdapter<T> setItemClickListener(@Nullable ViewListener listener) {
        clickHelper.callback = listener;
        return this;
    }

    @Override
    public RecyclerViewAdapter<T> setItemIdProvider(ItemIdProvider typer) {
        this.itemTyper = typer;
        return this;
    }

    public RecyclerViewAdapter<T> setRecyclable(boolean recyclable) {
        this.recyclable = recyclable;
        return this;
    }

    public boolean isRecyclable() {
        return recyclable;
    }

    @Override
    public ItemList<T> putExtra(int extraId, @Nullable Object extra) {
        extras.put(extraId, extra);
        return this;
    }

    @Override
    @NonNull
    public List<T> getDataList() {
        return items;
    }

    @Override
    public RecyclerViewAdapter<T> setDataList(@Nullable List<T> data) {
        // Only the list contents change here, with no notify call; getDataList returns this same
        // live list.
        items.clear();
        if (data != null)
            items.addAll(data);
        return this;
    }

    @Override
    public RecyclerViewAdapter<T> addData(@Nullable T data) {
        if (data != null)
            items.add(data);
        return this;
    }

    @Override
    public RecyclerViewAdapter<T> addDataList(@Nullable List<T> data) {
        if (data != null)
            items.addAll(data);
        return this;
    }

    public ItemList<T> setEmptyView(View view) {
        if (view == null)
            emptyHolder = null;
        else
            emptyHolder = new EmptyHolder(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public int getSize() {
        return getItemCount();
    }

    @Nullable
    @Override
    public T getDataAt(int pos) {
        if (pos < 0 || pos > items.size() - 1) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with a footer give 6; no items with an empty view give 1, leaving the
        // footer out; no items and no empty view give 0.
        if (items.size() > 0)
            return footer != null ? items.size() + 1 : items.size();
        if (emptyHolder != null)
            return 1;
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes first, so with no items, position 0 is the empty row even when a
        // footer is set.
        if (position == 0 && items.size() == 0) {
            return TYPE_EMPTY;
        } else if (footer != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (itemTyper != null)
            return itemTyper.getItemType(position);
        T item = getDataAt(position);
        if (item instanceof ItemIdProvider)
            return ((ItemIdProvider) item).getItemType(position);
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (footer != null && position == getItemCount() - 1) {
            // The footer's id is the TYPE_FOOTER constant, so it stays fixed across data changes.
            return TYPE_FOOTER;
        }
        if (itemTyper != null)
            return itemTyper.getItemId(position);
        T item = getDataAt(position);
        if (item instanceof ItemIdProvider)
            return ((ItemIdProvider) item).getItemId(position);
        // True from the constructor unless setHasStableIds(false) is called later.
        if (hasStableIds())
            return position;
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            if (emptyHolder != null) {
                // The single empty holder and the footer view are reused across calls. A View can
                // have only one parent, so each is removed from its old parent first.
                ViewParent parent1 = emptyHolder.itemView.getParent();
                if (parent1 != null)
                    ((ViewGroup) parent1).removeView(emptyHolder.itemView);
                return emptyHolder;
            }
            return new EmptyHolder(parent.getContext());
        } else if (viewType == TYPE_FOOTER) {
            View itemView = footer.getFooterHolder().getItemView();
            ViewParent parent1 = itemView.getParent();
            if (parent1 != null)
                ((ViewGroup) parent1).removeView(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null)
                return new EmptyHolder(itemView, new ViewGroup.LayoutParams(lp.width, lp.height));
            return new EmptyHolder(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RecyclerView.ViewHolder holder = null;
        if (viewHolderFactory != null) {
            ViewBindingTarget<View> target = viewHolderFactory.create(parent, viewType);
            // Targets that are already ViewHolders are used as they are; other targets are wrapped
            // in an ItemHolder.
            if (target instanceof RecyclerView.ViewHolder)
                holder = (RecyclerView.ViewHolder) target;
            else if (target != null)
                holder = new ItemHolder(target);
        }
        // A blank Space row is used when there is no factory or the factory returned null.
        return holder != null ? holder : new EmptyHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty, footer and fallback rows return here, so they never get the recyclable flag or
        // click binding.
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.checkLayoutChange();
            return;
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            T item = getDataAt(position);
            // Extras reach the holder before onBindData and before the factory's bind for the same
            // position.
            for (int i = 0; i < extras.size(); i++) {
                itemHolder.onReceiveExtra(extras.valueAt(i), extras.keyAt(i));
            }
            itemHolder.onBindData(item, position);
            if (viewHolderFactory != null)
                viewHolderFactory.bind(itemHolder, getItemViewType(position), position, item);
        }
        // Factory holders that are neither EmptyHolder nor ItemHolder reach this point without any
        // data bound by this adapter.
        if (holder.isRecyclable() != recyclable)
            holder.setIsRecyclable(recyclable);
        // getAnnotation finds RefuseItemClick only on the holder's concrete class, because the
        // annotation is not marked as inherited.
        if (holder.getClass().getAnnotation(RefuseItemClick.class) == null)
            clickHelper.bindClick(holder.itemView, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof Lifecycle)
            ((Lifecycle) holder).onEnd();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof Lifecycle)
            ((Lifecycle) holder).onStart();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a footer set before the adapter is attached gets attached here, and the same footer
        // is detached when the adapter is removed.
        if (footer != null) {
            footer.attachTo(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (footer != null) {
            footer.detachFrom(recyclerView);
        }
    }
}
