/*
 * Accumulator for one dispatch that collects the names of handlers that ran and a single finishing
 * result.
 */
package app.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.Accumulator;

import java.util.HashSet;

public class Tracker  implements Accumulator {
    private final String owner;
    /**
     * volatile so isDone sees a finish made on another thread.
     */
    private volatile boolean done;
    private final HashSet<String> seen = new HashSet<>();
    private String result;

    public Tracker(String owner) {
        this.owner = owner;
    }

    @Override
    public boolean record(@NonNull String name, @Nullable String sessionId) {
        // Names are kept only when the caller's session id equals the owner given at construction;
        // otherwise record returns false and nothing changes.
        if (TextUtils.equals(owner, sessionId)) {
            seen.add(name);
            return true;
        }
        return false;
    }

    @Override
    public void finish(@Nullable String result) {
        // Only the first finish call takes effect; later results are ignored.
        if (!done) {
            done = true;
            this.result = result;
        }
    }

    @Nullable
    @Override
    public String getResult() {
        return result;
    }

    @Override
    public int seenCount() {
        return seen.size();
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean hasSeen(@NonNull String name) {
        if(seen.size() == 0) return false;
        return seen.contains(name);
    }
}
