/*
 * Static service hub for modules. init stores the application context, the debuggable flag and a
 * default provider, and register adds further providers keyed by their id. getService and
 * getServiceNamed ask the default provider first and fall back to the registered providers,
 * stopping at the first non-null answer. invoke and dispatchEvent reach the default provider and
 * then every registered one. Until init runs, getContext returns null and lookups use registered
 * providers only. Main-thread helpers go through MainHandler.
 */
package app.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块注册中心
 */
public class ModuleHub {
    
    private static Context appContext;
    private static boolean debuggable;
    /**
     * Changed only through setDebugEnabled; isDebugMode needs both this and debuggable to be true.
     */
    private static boolean debugEnabled;

    private static ModuleProvider defaultProvider;

    /**
     * Keyed by provider id, so registering a second provider with the same id replaces the first
     * one.
     */
    private static final ConcurrentHashMap<String, ModuleProvider> providers = new ConcurrentHashMap<>();

    private ModuleHub() {}

    public static void register(ModuleProvider provider) {
        if (provider != null) {
            // A null id makes put throw NullPointerException, because ConcurrentHashMap rejects
            // null keys.
            providers.put(provider.getId(), provider);
        }
    }

    public static void cancelTask(Runnable task) {
        MainHandler.getInstance().removeCallbacks(task);
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() { return appContext; }

    public static <T> T getService(Class<T> sourceClass) {
        ModuleProvider current = defaultProvider;
        // The default provider wins, and registered providers are asked only when it is absent or
        // returns null. The map's iteration order is unspecified, so when several registered
        // providers can answer, which one answers is not fixed.
        T result = (current != null ? current.provide(sourceClass) : null);
        if (result == null) {
            if (providers.size() > 0) {
                // The size check before the lock skips locking when nothing is registered, and the
                // check inside repeats it under the lock.
                synchronized (providers) {
                    if (providers.size() > 0) {
                        for (ModuleProvider provider : providers.values()) {
                            result = provider.provide(sourceClass);
                            if (result != null) break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static <T> T getServiceNamed(Class<T> sourceClass, String name) {
        ModuleProvider current = defaultProvider;
        // Same lookup order as getService, with the name passed on to every provider that is
        // asked.
        T result = (current != null ? current.provideNamed(sourceClass, name) : null);
        if (result == null) {
            if (providers.size() > 0) {
                synchronized (providers) {
                    if (providers.size() > 0) {
                        for (ModuleProvider provider : providers.values()) {
                            result = provider.provideNamed(sourceClass, name);
                            if (result != null) break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void init(Context context, ModuleProvider provider) {
        appContext = context.getApplicationContext();
        // Tests the application's FLAG_DEBUGGABLE bit: flags with that bit set give true, and
        // setDebugEnabled has no effect on it.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        defaultProvider = provider;
    }

    public static Object invoke(Object key, String method, Object...params) {
        ModuleProvider current = defaultProvider;
        // Unlike getService, every registered provider is called even after a non-null answer. The
        // last non-null return wins, and the default provider's result is kept only if all
        // registered providers return null.
        Object res = (current != null ? current.invoke(key, method, params) : null);
        if (providers.size() > 0) {
            synchronized (providers) {
                if (providers.size() > 0) {
                    for (ModuleProvider impl : providers.values()) {
                        Object tmp = impl.invoke(key, method, params);
                        if (tmp != null) res = tmp;
                    }
                }
            }
        }
        return res;
    }

    public static boolean isDebugMode() {
        return debuggable && debugEnabled;
    }

    public static void dispatchEvent(Object evt) {
        ModuleProvider current = defaultProvider;
        if (current != null) {
            // Events go to the default provider first, then to each registered provider in map
            // order.
            current.dispatchEvent(evt);
        }
        if (providers.size() > 0) {
            synchronized (providers) {
                if (providers.size() > 0) {
                    for (ModuleProvider impl : providers.values()) {
                        impl.dispatchEvent(evt);
                    }
                }
            }
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void unregister(String id) {
        providers.remove(id);
    }

    public static void postDelayed2(Runnable task, long delay) {
        // A null task is ignored; the delay is in milliseconds, as Handler.postDelayed expects.
        if (task == null) return;
        MainHandler.getInstance().postDelayed(task, delay);
    }

    public static void runOnMainThread(Runnable task) {
        if (task == null) return;
        // On the main thread the task runs synchronously before this method returns; on any other
        // thread it is queued and runs later.
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (isMainThread) {
            task.run();
        } else {
            MainHandler.getInstance().post(task);
        }
    }
}
