/*
 * Keeps values whose named handlers are not registered yet and replays them when those handlers
 * are added. deferPending stores one CacheEntry under every missing name in an LRU cache.
 * addHandler registers the handler, takes the entry stored under its name and applies it unless
 * the shared Accumulator already reports done.
 */
package app.cache;

import android.util.LruCache;

import androidx.annotation.NonNull;

import app.callback.Accumulator;
import app.callback.NamedTask;

import java.util.List;

public class CachingDispatcher<T> extends Router<T> {
    public final LruCache<String, CacheEntry> cache;

    public CachingDispatcher(int cacheSize) {
        // Non-positive sizes fall back to 16; with LruCache's default sizing this limit counts
        // entries.
        if (cacheSize > 0) {
            cache = new LruCache<>(cacheSize);
        } else {
            cache = new LruCache<>(16);
        }
    }

    @Override
    public void deferPending(@NonNull T result, @NonNull final List<String> pending, @NonNull Accumulator delegate) {
        CacheEntry item = new CacheEntry(result, pending, delegate);
        for (String s : pending) {
            cache.put(s, item);
        }
    }

    @Override
    public boolean addHandler(NamedTask<T> handler) {
        boolean success = super.addHandler(handler);
        if (success) {
            String priority = handler.name();
            CacheEntry ret = cache.remove(priority);
            if (ret != null) {
                try {
                    if (!ret.tracker.isDone()) {
                        handler.apply((T) ret.value, ret.tracker);
                        ret.tracker.record(priority, sessionId);
                    }
                    // Example: dispatch(v, "a", "b") with neither registered caches one entry
                    // under both names; if handler "a" then finishes the tracker, the "b" key is
                    // dropped and "b" never receives v.
                    if (ret.tracker.isDone()) {
                        for (String pending : ret.names) {
                            cache.remove(pending);
                        }
                    }
                } catch (Exception n) {
                    n.printStackTrace();
                }
            }
        }
        return success;
    }


    public class CacheEntry {
        private final Object value;
        private final List<String> names;
        private final Accumulator tracker;

        public CacheEntry(T value, List<String> names, Accumulator tracker) {
            this.value = value;
            this.names = names;
            this.tracker = tracker;
        }
    }

}
