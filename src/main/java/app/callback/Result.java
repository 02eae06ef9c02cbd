/*
 * Outcome holding a code, a message, typed data and a success flag.
 */
package app.callback;

public interface Result<T> {
    int getCode();

    T getData();

    String getMessage();

    boolean isSuccess();
}
