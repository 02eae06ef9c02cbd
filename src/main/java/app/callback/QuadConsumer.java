/*
 * Callback taking four values of independent types, returning nothing.
 */
package app.callback;

public interface QuadConsumer<A, B, C, D> {
    void accept(A p0, B p1, C p2, D p3);
}
