/*
 * Wraps a host (a framework or androidx fragment, a Context, or an ActivityHost) in a new
 * RouterBuilder bound to it and returns that builder typed as a Navigator over RouteTarget classes
 * and Intents.
 */
package app.router;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import app.builder.RouterBuilder;
import app.callback.Navigator;

/**
 * 单例
 * 将各类宿主绑定到各自的RouterBuilder，并以Navigator的形式返回
 */
public class IntentRouter {
    /**
     * Lazily created shared builder, which the forX calls do not hand out: each binds a builder of
     * its own, so every Navigator keeps the host it was created for.
     */
    private static volatile RouterBuilder sharedRouter;

    /**
     * Private so the class is used only through its static methods.
     */
    private IntentRouter() {

    }

    public static Navigator<Class<? extends RouteTarget>, Intent, Intent> forFragment(Fragment host) {
        RouterBuilder ret = new RouterBuilder();
        ret.bindHost(host);
        return ret;
    }

    public static Navigator<Class<? extends RouteTarget>, Intent, Intent> forContext(Context host) {
        RouterBuilder ret = new RouterBuilder();
        ret.bindHost(host);
        return ret;
    }

    public static Navigator<Class<? extends RouteTarget>, Intent, Intent> forSupportFragment(androidx.fragment.app.Fragment host) {
        RouterBuilder ret = new RouterBuilder();
        ret.bindHost(host);
        return ret;
    }

    /**
     * Accepts any ActivityHost, including the proxies returned by ProxyContainerFactory.
     */
    public static Navigator<Class<? extends RouteTarget>, Intent, Intent> forHost(ActivityHost host) {
        RouterBuilder ret = new RouterBuilder();
        ret.bindHost(host);
        return ret;
    }

    /** forContext 的别名 */
    public static Navigator<Class<? extends RouteTarget>, Intent, Intent> of(Context host) {
        return forContext(host);
    }

    /** forHost 的别名 */
    public static Navigator<Class<? extends RouteTarget>, Intent, Intent> from(ActivityHost host) {
        return forHost(host);
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once built, the locked test stops
     * two racing threads from each creating a builder, and volatile makes the finished object
     * visible to other threads.
     */
    private static RouterBuilder getSharedRouter() {
        if (sharedRouter == null) {
            synchronized (IntentRouter.class) {
                if (sharedRouter == null) sharedRouter = new RouterBuilder();
            }
        }
        return sharedRouter;
    }

}
