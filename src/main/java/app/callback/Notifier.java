/*
 * Dispatches a boolean flag together with any number of arguments.
 */
package app.callback;

public interface Notifier {
    void dispatch(boolean z, Object... args);
}
