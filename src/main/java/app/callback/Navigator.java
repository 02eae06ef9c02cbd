package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Navigator<T, I, O> {
    void finish(@Nullable O o);

    boolean popTo(@NonNull T t, @Nullable O o);

    void setResult(int resultCode, @Nullable O o);

    void navigate(@NonNull T t, @Nullable I i, @NonNull IndexedConsumer<O> indexedConsumer);

    void pop();

    void push(@NonNull T t);

    boolean remove(@NonNull T t);

    void replace(@NonNull T t, @Nullable I i);

    void update(@NonNull T t, @Nullable I i);

    /** 调用方用到的别名：start、launch、两参 navigate 同 update，带回调的同 navigate，finishWithResult 同 setResult */
    default void start(@NonNull T t, @Nullable I i) {
        update(t, i);
    }

    default void launch(@NonNull T t, @Nullable I i) {
        update(t, i);
    }

    /**
     * Calls update rather than the three-argument navigate, so no result callback is registered.
     */
    default void navigate(@NonNull T t, @Nullable I i) {
        update(t, i);
    }

    /**
     * Both result-taking aliases go to the three-argument navigate, which is the only navigation
     * method here that accepts an IndexedConsumer.
     */
    default void startForResult(@NonNull T t, @Nullable I i, @NonNull IndexedConsumer<O> indexedConsumer) {
        navigate(t, i, indexedConsumer);
    }

    default void launchForResult(@NonNull T t, @Nullable I i, @NonNull IndexedConsumer<O> indexedConsumer) {
        navigate(t, i, indexedConsumer);
    }

    default void finishWithResult(int resultCode, @Nullable O o) {
        setResult(resultCode, o);
    }
}
