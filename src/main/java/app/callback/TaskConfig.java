package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Name may be null; string values may be stored as null.
 */
public interface TaskConfig {
    boolean contains(@NonNull String str);

    @Nullable
    String getName();

    int getVersion();

    boolean isEnabled();

    boolean putString(@NonNull String str, @Nullable String str2);

    void setName(@Nullable String str);
}
