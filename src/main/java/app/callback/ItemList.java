package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Mutators return the list so calls can be chained.
 */
public interface ItemList<T> {
    ItemList<T> add(@Nullable T t);

    ItemList<T> addAll(@Nullable List<T> list);

    /**
     * Returns null where there is no item at the position.
     */
    @Nullable
    T get(int i);

    /**
     * Must return a non-null list even when empty.
     */
    @NonNull
    List<T> getAll();

    int getSize();

    /**
     * Accepts any Object, not only T.
     */
    ItemList<T> set(int i, @Nullable Object obj);

    ItemList<T> setAll(@Nullable List<T> list);

    ItemList<T> setIdProvider(ItemIdProvider itemIdProvider);

    ItemList<T> setListener(@Nullable ViewListener viewListener);

    ItemList<T> setViewBinder(@Nullable ViewBinder viewBinder);
}
