/*
 * Delivers a success flag together with optional typed data.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onResult(boolean success, @Nullable T data);
}
