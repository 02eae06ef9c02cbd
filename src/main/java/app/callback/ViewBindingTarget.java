package app.callback;

import androidx.annotation.Nullable;

/**
 * Receives extras and data by int argument; lookup is by id or tag.
 */
public interface ViewBindingTarget<T> {
    void onReceiveExtra(@Nullable Object extra, int extraId);

    void onBindData(@Nullable Object data, int pos);

    T findView(int id);

    T findViewByTag(String tag);

    T getRoot();
}
