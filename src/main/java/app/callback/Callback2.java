/*
 * Single-argument callback delivering one value of type T, with no result.
 */
package app.callback;

public interface Callback2<T> {
    void onCallback(T t);
}
