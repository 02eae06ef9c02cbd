/*
 * A single callback that reports whether loading is on or off.
 */
package callback;

public interface LoadingListener {
    void setLoading(boolean loading);
}
