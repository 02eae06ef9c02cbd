/*
 * Contract a module implements to join ModuleHub: event delivery, keyed method calls, typed
 * service lookup and an id.
 */
package app.context;

/**
 * 模块服务提供接口
 */
public interface ModuleProvider {

    void dispatchEvent(Object evt);

    Object invoke(Object key, String method, Object... params);

    <T> T provide(Class<T> channel);

    <T> T provideNamed(Class<T> channel, String name);

    String getId();
}
