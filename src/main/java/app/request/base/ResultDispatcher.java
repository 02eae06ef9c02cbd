/*
 * Holds the latest result and forwards it on demand. onResult stores the outcome and tells
 * observer whether it succeeded; notifyResult later replays it to target. Loading changes are
 * passed to cancelable.
 */
package app.request.base;

import androidx.annotation.CallSuper;

import app.callback.FlagListener;
import callback.FullCallback;
import callback.LoadingListener;
import callback.ResultCallback;

public final class ResultDispatcher<T> implements FullCallback<T> {
    private boolean succeeded;
    private int code;
    private T data;
    private String message;

    public int status;
    public LoadingListener cancelable;
    public ResultCallback<T> target;
    public FlagListener observer;

    public ResultDispatcher(ResultCallback<T> target) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void setLoading(boolean loading) {
        if (cancelable != null) {
            cancelable.setLoading(loading);
        }
    }

    @Override
    @CallSuper
    public void onResult(boolean success, int code, T data, String message) {
        // Stored values are overwritten by each result; the target is not called here.
        this.succeeded = success;
        this.code = code;
        this.data = data;
        this.message = message;
        if (observer != null)
            observer.onFlag(success);
    }

    public void notifyResult(boolean force) {
        // With force true only a success is forwarded; with force false any stored outcome is.
        // Before any result, force false forwards false, 0 and null values.
        if (target != null && (succeeded || !force)) {
            target.onResult(succeeded, code, data, message);
        }
    }
}
