package app.callback;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A customer-service chat handed out by ModuleHub; the mine tools, the home and category search
 * bars and the H5 bridge open it with openChat.
 */
public interface ChatService {
    int getStatus();

    void addLifecycleListener(@NonNull ComponentLifecycle listener);

    void removeLifecycleListener(@NonNull ComponentLifecycle listener);

    /**
     * May return null; callers must handle a missing Dispatcher.
     */
    @Nullable
    Dispatcher addCallback(@NonNull Dispatcher callback, boolean removeOwner);

    void removeCallback(@NonNull Dispatcher callback);

    boolean init(@Nullable Context context, @Nullable Bundle bundle, @Nullable ResultCallback callback);

    boolean isInit();

    boolean canClose();

    boolean isRunning();

    boolean setProperty(@Nullable String name, @Nullable Object value);

    @Nullable
    Object getProperty(@Nullable String name);

    /**
     * Context and bundle may both be null, so implementations must cope without either.
     */
    boolean openChat(@Nullable Context context, @Nullable Bundle bundle);

    boolean isServiceActivityAvailable(@Nullable Bundle bundle);
}
