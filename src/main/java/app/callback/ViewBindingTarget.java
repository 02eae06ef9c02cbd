package app.callback;

import androidx.annotation.Nullable;

/**
 * Children are added and removed with an int argument; lookup is by id or name.
 */
public interface ViewBindingTarget<T> {
    void addChild(@Nullable Object obj, int i);

    T findById(int i);

    T findByName(String str);

    Object getRoot();

    void removeChild(@Nullable Object obj, int i);
}
