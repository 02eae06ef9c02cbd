/*
 * Calls methods and resolves classes by name, passing variable arguments to invocations.
 */
package app.callback;

public interface Invoker {
    Object invoke(String methodName, Object... args);

    Class<?> resolveClass(String className);
}
