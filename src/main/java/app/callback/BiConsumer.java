/*
 * Callback that takes two values of independent types and returns nothing.
 */
package app.callback;

public interface BiConsumer<A, B> {
    void accept(A p0, B p1);
}
