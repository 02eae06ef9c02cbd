package app.request.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.Result;
import app.request.base.LoadRequest;
import callback.Mapper;

import retrofit2.Call;

/**
 * Load request backed by a Retrofit call taken from callFactory.
 */
public class RetrofitRequest<R, T> extends LoadRequest<R, T> {

	private Call<T> call;
	
	public Mapper<R, Call<T>> callFactory;
	
	public RetrofitRequest() {}

    public RetrofitRequest(Mapper<R, Call<T>> callFactory) {
        this.callFactory = callFactory;
    }
    
    @Nullable
    public Call<T> createCall(R r) {
        if (callFactory != null) {
            return callFactory.map(r);
        }
        return null;
    }

    public RetrofitRequest<R, T> setCallFactory(Mapper<R, Call<T>> callFactory) {
        this.callFactory = callFactory;
        return this;
    }
    
    @Override
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            // Call is cleared only when it was cancelled here; otherwise it is cleared only by the
            // result callback.
            call.cancel();
            call = null;
        }
        this.idle = true;
    }

    @Override
    public boolean isCancelled() {
        return destroyed || call != null && call.isCanceled();
    }
    
    @Override
    public void fetch(final R data, final int flags) {
        if (destroyed || flags < 0) {
            this.idle = true;
            return;
        }
        this.idle = false;

        // An existing call is reused, so data is read only when a new call is made; one already
        // in flight is left to deliver its own result.
        if (call == null)
            call = createCall(data);
        else if (call.isExecuted())
            return;
        // No factory or a null call ends the load quietly; the listener gets no result.
        if (call == null || destroyed) {
            this.idle = true;
            return;
        }

        // Loading is shown before enqueue and turned off in onResult, after the result is
        // dispatched.
        dispatchStart(true);

        call.enqueue(new RetrofitCallback<T>(flags) {
				@Override
				public void onSuccess(T t) {
					RetrofitRequest.this.result = t;
					if (RetrofitRequest.this.converter != null) {
						try {
							// The converter's test hook sees every successful body; its failures
							// are ignored.
							RetrofitRequest.this.converter.test(t);
						} catch (Exception ignored) {}
					}
				}

				@Override
				public void onResult(boolean success, @NonNull Result<T> result) {
					// Idle and the call are cleared first, so a listener may start a new load, with a
					// fresh call from the current data, from its callback.
					RetrofitRequest.this.idle = true;
					RetrofitRequest.this.call = null;
					RetrofitRequest.this.dispatchResult(success, result.getCode(), result.getData(), result.getMessage());
					RetrofitRequest.this.dispatchStart(false);
				}
			});
    }
}
