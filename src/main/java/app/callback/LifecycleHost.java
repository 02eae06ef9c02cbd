/*
 * Extends ComponentLifecycle with pause, resume and finish, plus saving and restoring state
 * through a Bundle.
 */
package app.callback;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface LifecycleHost extends ComponentLifecycle {
    void onFinish();

    void onPause();

    void onRestoreInstanceState(@NonNull Bundle bundle);

    void onResume();

    void onSaveState(@NonNull Bundle bundle);
}
