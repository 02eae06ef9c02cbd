/*
 * Sets a nullable value under a string key, returning a boolean.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface ValueSetter {
    boolean setValue(String key, @Nullable Object value);
}
