/*
 * Callback that delivers three values of one type together.
 */
package app.wheel.picker;

public interface TripleValueCallback<T> {
    void onValuesChanged(T obj1, T obj2, T obj3);
}
