/*
 * Editor whose put calls chain and whose commit returns a boolean.
 */
package app.callback;

public interface StoreEditor<T> {
    boolean commit();

    StoreEditor put(T key, Object value);
}
