/*
 * Positioned session over values of T: seek, report positions, check expiry and close.
 */
package app.callback;

public interface Session<T> extends Destroyable {
    void close();

    boolean isExpired(long j);

    long position(T t);

    void seek(long j);
}
