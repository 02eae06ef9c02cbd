/*
 * Boolean test applied to a single value.
 */
package app.callback;

public interface Predicate<T> {
    boolean test(T value);
}
