package app.callback;

import androidx.annotation.Nullable;

/**
 * Current and total are longs; the extra may be null.
 */
public interface ProgressListener {
    void onProgress(long current, long total, @Nullable Object extra);
}
