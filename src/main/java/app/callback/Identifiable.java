/*
 * Anything that exposes a string identifier.
 */
package app.callback;

public interface Identifiable {
    String getId();
}
