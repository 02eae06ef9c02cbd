/*
 * Fetches over OkHttp by mapping data to a Call through callFactory and enqueuing it. A
 * ResultHandler parses the body with parseResponse, stores the value in result, and reports
 * success or failure through dispatchResult, ending the loading state.
 */
package app.request.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.Result;
import callback.Mapper;
import app.lib.net.request.support.ResultHandler;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class OkHttpLoadRequest<R, T> extends LoadRequest<R, T> {
    private Call call;

    public Mapper<R, Call> callFactory;

    public OkHttpLoadRequest() {}

    public OkHttpLoadRequest(Mapper<R, Call> callFactory) {
        this.callFactory = callFactory;
    }
    
    @Override
    public void cancel() {
        // An already cancelled call is not cancelled again; idle is reset either way.
        if (call != null && !call.isCanceled()) {
            call.cancel();
            call = null;
        }
        this.idle = true;
    }

    @Override
    public boolean isCancelled() {
        // A destroyed request counts as cancelled even when no call exists.
        return destroyed || call != null && call.isCanceled();
    }

    @Override
    public void fetch(final R data, final int flags) {
        if (destroyed || flags < 0) {
            this.idle = true;
            return;
        }
        this.idle = false;

        // A call still in flight is left to finish, so the data passed in is ignored until the call
        // is cleared.
        if (call != null)
            return;
        // A null factory or a null mapped call ends the fetch with idle true and no callbacks.
        call = createCall(data);
        if (call == null || destroyed) {
            this.idle = true;
            return;
        }

        dispatchStart(true);

        call.enqueue(new ResultHandler<T>(flags) {
				@Override
				public void onData(@NonNull ResponseBody request, @Nullable T t) throws Throwable {
					// The parsed value is stored before onResult, so getResult already returns it
					// when the listener runs; converter.test exceptions are ignored.
					OkHttpLoadRequest.this.result = t;
					if (OkHttpLoadRequest.this.converter != null) {
						try {
							OkHttpLoadRequest.this.converter.test(t);
						} catch (Exception ignored) {}
					}
				}

				@Override
				public void onResult(boolean success, @NonNull Result<T> result) {
					// Cleared first, so a load started from the listener builds a fresh call from the
					// current data.
					OkHttpLoadRequest.this.idle = true;
					OkHttpLoadRequest.this.call = null;
					// The result is posted before loading is switched off, and both go through the
					// main thread in that order.
					dispatchResult(success, result.getCode(), result.getData(), result.getMessage());
					dispatchStart(false);
				}

				@Override
				public T parseBody(String body) {
					// Body parsing is delegated to the subclass's parseResponse.
					return parseResponse(body);
				}
			});
    }

    public abstract T parseResponse(String json);
	
    @Nullable
	public Call createCall(R r) {
		if (callFactory != null) {
            return callFactory.map(r);
		}
		return null;
	}

    public LoadRequest<R, T> setCallFactory(Mapper<R, Call> callFactory) {
        this.callFactory = callFactory;
        return this;
    }
}
