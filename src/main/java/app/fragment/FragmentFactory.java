/*
 * Builds the fragment value for a key when none exists yet.
 */
package app.fragment;

public interface FragmentFactory<K,V> {

    V create(K k);
}
