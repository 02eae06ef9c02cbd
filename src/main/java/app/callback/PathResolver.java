/*
 * Maps a non-null key to a path; the result may be null.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PathResolver {
    @Nullable
    String resolvePath(@NonNull String key);
}
