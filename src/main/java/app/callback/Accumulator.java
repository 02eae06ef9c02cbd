package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result may be null; session ids may be passed as null.
 */
public interface Accumulator {
    boolean hasSeen(@NonNull String name);

    @Nullable
    String getResult();

    int seenCount();

    boolean isDone();

    boolean record(@NonNull String name, @Nullable String sessionId);

    /**
     * result may be null, so getResult can be null even after finish.
     */
    void finish(@Nullable String result);
}
