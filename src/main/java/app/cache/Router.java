/*
 * Routes a value to handlers registered by name, after filters may veto it. dispatch runs every
 * Predicate listener first, and one false result cancels delivery. It then applies either all
 * registered handlers or just the named ones, sharing one Tracker bound to sessionId, and stops as
 * soon as a handler marks it done. Names without a handler go to the deferPending hook, which does
 * nothing here.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.callback.Accumulator;
import app.callback.NamedTask;
import app.callback.Predicate;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Router<T> {
    public final ConcurrentHashMap<String, NamedTask<T>> handlers = new ConcurrentHashMap<>();
    public final HashSet<Predicate<T>> listeners = new HashSet<>();
    public String sessionId = UUID.randomUUID().toString();

    public boolean addListener(Predicate<T> intercept){
        if(intercept != null) return listeners.add(intercept);
        return false;
    }

    /**
     * 注册一个handler
     */
    public boolean addHandler(NamedTask<T> handler) {
        if (handler == null) return false;
        String name = handler.name();
        // Null or empty names are refused; an existing handler with the same name is replaced.
        if (name == null || name.length() == 0) return false;
        handlers.put(name, handler);
        return true;
    }

    public boolean removeListener(Predicate<T> intercept){
        if(intercept != null) return listeners.remove(intercept);
        return false;
    }

    public boolean dispatch(T value, String... names) {
        // Returns false only for a null value or a veto; otherwise it returns true, even when no
        // handler ran.
        if (value == null) return false;
        boolean intercepted = false;
        for (Predicate<T> intercept : listeners) {
            if(!intercept.test(value)){
                intercepted = true;
                break;
            }
        }
        if(intercepted) return false;
        Accumulator stateTracker = new Tracker(sessionId);
        if (names == null || names.length == 0) {
            // Map iteration order is unspecified, so which handlers run before one finishes the
            // tracker may vary.
            for (Map.Entry<String, NamedTask<T>> tEntry : handlers.entrySet()) {
                tEntry.getValue().apply(value, stateTracker);
                stateTracker.record(tEntry.getKey(), sessionId);
                if (stateTracker.isDone()) {//已完成则停止后续通知
                    break;
                }
            }
            return true;
        }

        LinkedList<String> pendingNames = null;
        // Named handlers run in argument order; for example, names "a", "x", "b" with "x"
        // unregistered runs a, then b, and defers ["x"] unless a or b finished the tracker.
        for (String requester : names) {
            final NamedTask<T> namedTask = handlers.get(requester);
            if (namedTask == null) {//记录暂时不处理的业务方
                if (pendingNames == null) {
                    pendingNames = new LinkedList<>();
                }
                pendingNames.add(requester);
                continue;
            }
            namedTask.apply(value, stateTracker);
            //记录已经处理过的key
            stateTracker.record(namedTask.name(), sessionId);
            if (stateTracker.isDone()) {//已完成则停止后续通知
                break;
            }
        }
        //处理未被通知到业务
        if (pendingNames != null && !stateTracker.isDone()) {
            deferPending(value, pendingNames, stateTracker);
        }
        return true;

    }

    public void deferPending(@NonNull T value, @NonNull List<String> pendingNames, @NonNull Accumulator set) {

    }

    public boolean removeHandler(String key) {
        if (key == null || key.length() == 0) return false;
        return handlers.remove(key) != null;
    }
}
