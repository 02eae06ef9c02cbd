/*
 * Keyed fragment container operations: add to a container, show, hide or remove by key, clear a
 * container and commit pending changes.
 */
package app.fragment;

public interface FragmentController<K, V> {

    void clearGroup(int resId);

    FragmentController<K, V> add(int resId, K key);

    V find(K k);

    void hide2(K key);

    boolean commit();

    void show(K key);

    FragmentController<K, V> remove(K key);
}
