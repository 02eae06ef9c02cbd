/*
 * Routes a request on a named channel with an optional Bundle and CompletionCallback, returning a
 * boolean.
 */
package app.callback;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Dispatcher {
    boolean dispatch(@NonNull String channel, @Nullable Bundle bundle, @Nullable CompletionCallback callback);
}
