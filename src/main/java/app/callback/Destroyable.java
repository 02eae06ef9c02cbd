/*
 * Receives a destroy notification through onDestroy; extended by ComponentLifecycle and Session.
 */
package app.callback;

public interface Destroyable {
    void onDestroy();
}
