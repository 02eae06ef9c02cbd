/*
 * Runs a reloadable request. loadWithFlags reads a flag mask and either ignores the call, cancels
 * and restarts a running load, answers from a result the converter builds out of data, or hands
 * data to the subclass's fetch. Results and loading state are posted to the listener on the main
 * thread. Subclasses share the idle, destroyed, data and result fields, and they set idle back to
 * true when their call ends or is cancelled.
 */
package app.request.base;

import app.callback.Cancellable;
import app.callback.DestroyCallbackRegistry;
import app.callback.Destroyable;
import app.context.ModuleHub;
import callback.LoadingListener;
import callback.ResponseConverter;
import callback.ResultCallback;
import network.util.FlagUtils;

public abstract class LoadRequest<R, T> implements Destroyable, Cancellable {
    public boolean destroyed = false;
    /**
     * Volatile because subclasses reset it from network callbacks; it is false only while a fetch
     * is underway.
     */
    public volatile boolean idle = true;
    /**
     * Time of the last forced cancel, used to let at most one cancel through every 160 ms.
     */
    private volatile long lastTime = 0;
    
    public R data = null;
    public T result = null;
    public ResultCallback<T> listener;
    public ResponseConverter<R, T> converter;
    
    public void reset() {
        // Cancels any running call and clears destroyed, so a destroyed request can be loaded
        // again; listener and converter are kept.
        cancel();
        destroyed = false;
        data = null;
        result = null;
    }
    
    public LoadRequest<R, T> attach(DestroyCallbackRegistry registry) {
        // Registers this request under the Destroyable type and returns this for chaining.
        registry.add(this, Destroyable.class);
        return this;
    }

    /** 获取监听器 */
    public ResultCallback<T> getListener() {
        return listener;
    }

    /** 获取最近的结果 */
    public T getResult() {
        return result;
    }
    
    public boolean isIdle() {
        return idle;
    }
    
    public boolean isAlive() {
        return !destroyed;
    }
    
    public void start() {
        loadWithFlags(0);
    }
    
    public void loadWithFlags(int flags) {
        // A destroyed request ignores every load and only makes sure idle is true.
        if (destroyed) {
            idle = true;
            return;
        }
        if (flags < 0) flags = 0;
        
        // Example: with flag bit 16 set and 200 ms since lastTime, the running call is cancelled
        // and loading goes on; at 100 ms, or without bit 16, the call returns and the running load
        // continues.
        if (!idle && !isCancelled()) {
            // 请求进行中：仅在强制重新加载且距上次超过160ms时取消当前请求
            if (FlagUtils.hasFlag(flags, 16) && System.currentTimeMillis() - lastTime > 160) {
                cancel();
                lastTime = System.currentTimeMillis();
            } else {
                return;
            }
        }
        // Clearing first means a missing converter, or a failing or null convert, leads to a
        // fetch.
        result = null;

		// Exceptions from convert are swallowed, so a bad cached value falls through to a network
		// fetch.
		if (FlagUtils.hasFlag(flags, 4) && converter != null) {
            try {
                result = converter.convert(data);
            } catch (Exception ignored) {}
        }
        
        if (result != null) {
            // With bit 8, idle is not reset here, because fetch marks the request busy right after
            // the cached result is posted.
            if (FlagUtils.hasFlag(flags, 8)) {
                // 先返回缓存，再加载最新数据
                dispatchResult(true, 304, result, null);
                fetch(data, flags);
            } else {
                // 使用缓存
                idle = true;
                dispatchResult(true, 304, result, null);
            }
        } else {
            // 无缓存，直接加载数据
            fetch(data, flags);
        }
    }
    
    public void dispatchStart(final boolean loading) {
        // Checked again inside the runnable because the listener can be replaced before the main
        // thread runs it.
        if (listener instanceof LoadingListener) {
            ModuleHub.runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    // 加载状态
	                    if (listener instanceof LoadingListener) {
	                        ((LoadingListener) listener).setLoading(loading);
                    }
                }
            });
        }
    }

    public void dispatchResult(final boolean success, final int code, final T data, final String message) {
        if (listener != null) {
            ModuleHub.runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    // 返回结果
	                    if (listener != null) {
	                        listener.onResult(success, code, data, message);
	                    }
	                }
	            });
        }
    }
    
    public LoadRequest<R, T> setConverter(ResponseConverter<R, T> converter) {
        this.converter = converter;
        return this;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        cancel();
    }
    
    public void setData(R data) {
        this.data = data;
    }

    public LoadRequest<R, T> setListener(ResultCallback<T> listener) {
        // When the listener is a ResultDispatcher, only its target is swapped, so the dispatcher
        // and its stored state stay in place.
        if (this.listener instanceof ResultDispatcher) {
            ((ResultDispatcher) this.listener).target = listener;
        } else {
            this.listener = listener;
        }
        return this;
    }

    /**
     * Implementations must set idle to false while working and back to true when the load finishes
     * or is refused.
     */
    public abstract void fetch(R data, int flags);
}
