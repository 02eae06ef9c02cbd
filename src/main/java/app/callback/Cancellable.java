/*
 * Handle that can be cancelled and asked whether cancellation has happened.
 */
package app.callback;

public interface Cancellable {
    void cancel();

    boolean isCancelled();
}
