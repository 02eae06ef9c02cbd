/*
 * Produces a T from an int and any number of extra arguments.
 */
package app.callback;

public interface Supplier<T> {
    T get(int i, Object... args);
}
