/*
 * Contract for a pluggable component. It is set up with init and begun with start, both taking an
 * optional context and argument Bundle, and start reports back through a CompletionCallback. It
 * can be asked whether it is started, running or paused. It keeps named parameters and registers
 * ComponentLifecycle observers. It routes work through a Dispatcher that can be set or replaced,
 * and most operations report success as a boolean.
 */
package app.callback;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Component {
    void addLifecycle(@NonNull ComponentLifecycle componentLifecycle);

    Object getParam(@Nullable String key);

    int getStatus();

    @Nullable
    Dispatcher replaceDispatcher(@NonNull Dispatcher dispatcher, boolean force);

    boolean init(@Nullable Context context, @Nullable Bundle args);

    boolean isPaused();

    boolean isRunning();

    boolean isStarted();

    void removeLifecycle(@NonNull ComponentLifecycle componentLifecycle);

    boolean restore(@Nullable Bundle bundle);

    boolean setParam(@Nullable String key, @Nullable Object value);

    void setDispatcher(@NonNull Dispatcher dispatcher);

    boolean start(@Nullable Context context, @Nullable Bundle args, @Nullable CompletionCallback callback);
}
