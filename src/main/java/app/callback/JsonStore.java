/*
 * Key-value store that reads and writes single entries by string key and merges a whole
 * JSONObject, reporting success as booleans.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface JsonStore {
    @Nullable
    Object getValue(@NonNull String str);

    boolean mergeJson(@NonNull JSONObject jSONObject);

    boolean putValue(@NonNull String str, @Nullable Object obj);
}
