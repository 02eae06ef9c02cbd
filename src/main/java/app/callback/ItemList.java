/*
 * Fluent list model for a view. Every mutator returns the list itself, so calls can be chained.
 * Besides its data, it holds an id provider, a click listener, a ViewBinder factory and extras
 * keyed by an int id. getDataAt may return null, while getDataList is declared non-null.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface ItemList<T> {
    ItemList<T> addData(@Nullable T t);

    ItemList<T> addDataList(@Nullable List<T> list);

    @Nullable
    T getDataAt(int position);

    @NonNull
    List<T> getDataList();

    int getSize();

    ItemList<T> putExtra(int extraId, @Nullable Object extra);

    ItemList<T> setDataList(@Nullable List<T> list);

    ItemList<T> setItemIdProvider(ItemIdProvider itemIdProvider);

    ItemList<T> setItemClickListener(@Nullable ViewListener viewListener);

    ItemList<T> setViewHolderFactory(@Nullable ViewBinder viewBinder);
}
