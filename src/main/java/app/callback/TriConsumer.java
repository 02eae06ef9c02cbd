/*
 * Callback taking three values of independent types, returning nothing.
 */
package app.callback;

public interface TriConsumer<A, B, C> {
    void accept(A p0, B p1, C p2);
}
