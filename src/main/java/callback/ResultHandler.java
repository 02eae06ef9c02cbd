/*
 * Pluggable hooks BaseObserver uses for error mapping, emptiness checks, retries and reporting.
 */
package callback;

import app.callback.Result;

public interface ResultHandler {

    Result<?> toResult(Throwable e);

    boolean isEmptyData(Object data);

    boolean needsRetry(int mode, Result<?> result);

    void onError(int code, String message);

}
