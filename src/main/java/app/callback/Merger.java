/*
 * Combines two nullable values of the same type, returning nothing.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface Merger<T> {
    void merge(@Nullable T t, @Nullable T t2);
}
