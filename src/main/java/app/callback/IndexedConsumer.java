/*
 * Callback receiving an index with an optional item; Navigator uses it to hand back results.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface IndexedConsumer<T> {
    void accept(int index, @Nullable T data);
}
