/*
 * Combines result delivery and loading-state notifications in one callback type.
 */
package callback;

public interface FullCallback<T> extends ResultCallback<T>, LoadingListener {
}
