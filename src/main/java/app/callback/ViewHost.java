/*
 * Holds a root view and binds further views into slots numbered 1 to 16, as the IntRange
 * annotations declare.
 */
package app.callback;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface ViewHost {
    void bindView(@IntRange(from = 1, to = 16) int viewId, View view);

    boolean hasView(@IntRange(from = 1, to = 16) int viewId);

    @NonNull
    View getView();
}
