/*
 * Single-argument callback that consumes a value and returns nothing.
 */
package app.callback;

public interface Consumer<A> {
    void accept(A p0);
}
