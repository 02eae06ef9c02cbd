/*
 * Single-method check reporting whether something can currently be used.
 */
package app.callback;

public interface Availability {
    boolean isAvailable();
}
