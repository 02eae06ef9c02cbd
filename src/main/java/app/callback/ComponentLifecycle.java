/*
 * Lifecycle observer receiving create, start and stop events, plus onDestroy inherited from
 * Destroyable.
 */
package app.callback;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ComponentLifecycle extends Destroyable {
    void onCreate(@Nullable Bundle bundle);

    void onStart();

    void onStop();
}
