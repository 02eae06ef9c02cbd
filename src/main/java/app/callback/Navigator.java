package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Navigator<T, I, O> {
    void finish(@Nullable O o);

    boolean popTo(@NonNull T t, @Nullable O o);

    void setResult(int i, @Nullable O o);

    /**
     * Results come back through the indexed consumer.
     */
    void navigate(@NonNull T t, @Nullable I i, @NonNull IndexedConsumer<O> indexedConsumer);

    void pop();

    void push(@NonNull T t);

    boolean remove(@NonNull T t);

    void replace(@NonNull T t, @Nullable I i);

    void update(@NonNull T t, @Nullable I i);
}
