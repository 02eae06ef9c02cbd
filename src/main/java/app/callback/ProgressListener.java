package app.callback;

import androidx.annotation.Nullable;

/**
 * Total and current are longs; the extra may be null.
 */
public interface ProgressListener {
    void onProgress(long total, long current, @Nullable Object extra);
}
