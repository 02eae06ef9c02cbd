/*
 * Process-wide Invoker that passes a method call or class lookup to its registered handlers and
 * returns the first non-null answer. Handlers are added and removed through the
 * DestroyCallbackRegistry methods; only Invoker objects are accepted and the type argument is
 * ignored. Handlers are kept in a HashSet, so the order in which they are tried is not defined.
 */
package app.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.DestroyCallbackRegistry;
import app.callback.Invoker;

import java.lang.reflect.Type;
import java.util.HashSet;

/**
 * 方法路由分发容器
 */
public class CompositeDispatcher implements Invoker, DestroyCallbackRegistry {

    private CompositeDispatcher() {}

    public static CompositeDispatcher getInstance() {
        return InstanceHolder.get();
    }

    private final HashSet<Invoker> handlers = new HashSet<>();

    @Override
    public Object invoke(String methodName, Object... args) {
        Object result = null;
        for (Invoker handler : handlers) {
            if (handler != null) {
                result = handler.invoke(methodName, args);
            }
            // Stops at the first non-null result; when there are no handlers, or every handler
            // returns null, the result is null.
            if (result != null) break;
        }
        return result;
    }

    @Override
    public boolean add(@NonNull Object observer, @Nullable Type type) {
        if (observer instanceof Invoker) {
            // Returns false for an observer that is not an Invoker and for an Invoker that is
            // already present.
            return handlers.add((Invoker) observer);
        }
        return false;
    }

    @Override
    public boolean remove(@NonNull Object observer, @Nullable Type type) {
        if (observer instanceof Invoker) {
            return handlers.remove((Invoker) observer);
        }
        return false;
    }

    @Override
    public int size(@Nullable Type type) {
        // Counts all handlers whatever the type argument.
        return handlers.size();
    }

    @Override
    public Class<?> resolveClass(String name) {
        Class<?> clz = null;
        for (Invoker handler : handlers) {
            if (handler != null) {
                clz = handler.resolveClass(name);
            }
            if (clz != null) break;
        }
        return clz;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when the holder class is first initialized on the
     * first get, and that class initialization is thread-safe.
     */
    public static class InstanceHolder {
        private InstanceHolder() {}

        private static final CompositeDispatcher INSTANCE = new CompositeDispatcher();

        public static CompositeDispatcher get() {
            return INSTANCE;
        }
    }
}
