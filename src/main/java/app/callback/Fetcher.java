/*
 * Produces a T from a Session of T and reports staleness for a long value.
 */
package app.callback;

public interface Fetcher<T> {
    T fetch(Session<T> session);

    boolean isStale(long j);
}
