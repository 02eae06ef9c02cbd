/*
 * Minimal start and end notifications, separate from ComponentLifecycle.
 */
package app.callback;

public interface Lifecycle {
    void onEnd();

    void onStart();
}
