/*
 * Callback taking five values of independent types, returning nothing.
 */
package app.callback;

public interface QuintConsumer<A, B, C, D, E> {
    void accept(A a, B b, C c, D d, E e);
}
