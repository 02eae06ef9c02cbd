/*
 * Read-only pair exposing a key and its value, with no setters.
 */
package app.callback;

public interface Entry<K, V> {
    K getKey();

    V getValue();
}
