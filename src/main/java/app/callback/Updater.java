/*
 * Applies an update from a T and an object, and can be reset.
 */
package app.callback;

public interface Updater<T> {
    void reset();

    void update(T t, Object obj);
}
