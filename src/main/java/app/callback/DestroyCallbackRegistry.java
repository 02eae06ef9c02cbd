/*
 * Binds objects under destroy-callback types; add and remove report success, and size counts
 * entries for a nullable type.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;

public interface DestroyCallbackRegistry {
    boolean add(@NonNull Object bind, @Nullable Type destroyCallback);

    boolean remove(@NonNull Object bind, @Nullable Type destroyCallback);

    int size(@Nullable Type destroyCallback);
}
