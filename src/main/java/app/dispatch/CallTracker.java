/*
 * Tracks Cancellable tasks keyed by the millisecond timestamp at which they were registered, so a
 * task can be cancelled by its key or all at once. close cancels everything and leaves the tracker
 * usable. onDestroy cancels everything and leaves the tracker released, so later registrations are
 * cancelled immediately.
 */
package app.dispatch;

import android.util.LongSparseArray;

import app.callback.Cancellable;
import app.callback.Session;

public class CallTracker implements Session<Cancellable> {
    private final LongSparseArray<Cancellable> entries = new LongSparseArray<>();
    private volatile boolean released = false;

    private void cancelEntries() {
        if (entries.size() <= 0) {
            return;
        }
        synchronized (this) {
            if (entries.size() <= 0) {
                return;
            }
            for (int i = 0; i < entries.size(); ++i) {
                Cancellable task = entries.valueAt(i);
                if (task != null) task.cancel();
            }
            entries.clear();
        }
    }

    @Override
    public void seek(long position) {
        if (released) return;
        Cancellable entry = entries.get(position);
        if (entry != null) entry.cancel();
        entries.remove(position);
    }

    @Override
    public void close() {
        // released is raised during the sweep so that position cancels new tasks instead of
        // storing them, then lowered so the tracker accepts tasks again.
        released = true;
        cancelEntries();
        released = false;
    }

    @Override
    public long position(Cancellable cancellable) {
        if (released) {
            cancellable.cancel();
            // -1 tells the caller the task was cancelled at once and not tracked.
            return -1;
        }
        // Keys are wall-clock milliseconds, so two tasks registered in the same millisecond share
        // a key and only the later one stays in the map.
        long posi = System.currentTimeMillis();
        entries.put(posi, cancellable);
        return posi;
    }

    @Override
    public boolean isExpired(long position) {
        return false;
    }

    @Override
    public void onDestroy() {
        cancelEntries();
        released = true;
    }
}
