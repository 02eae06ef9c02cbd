/*
 * Key-value store offering class-typed reads, reads with a default, chained puts and an editor.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface Store<N> {
    void clear();

    StoreEditor<N> edit();

    <T> T get(N n, @NonNull Class<T> cls);

    <T> T getOrDefault(N n, @NonNull T t);

    Store<N> put(N n, Object obj);
}
