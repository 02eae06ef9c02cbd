/*
 * Delivers the success flag, numeric code, payload and error text together.
 */
package callback;

public interface ResultCallback<T> {
    void onResult(boolean success, int code, T data, String error);
}
