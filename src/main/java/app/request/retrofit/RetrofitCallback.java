/*
 * Adapts a Retrofit Call to BaseObserver handling. start runs the call either enqueued or
 * synchronously. Responses from a cancelled call are dropped. A successful body that
 * handleResponse accepts goes to onSuccess and then to onResult on runAsync. HTTP errors and
 * rejected bodies go to onFailure2 with a code and a message.
 */
package app.request.retrofit;

import androidx.annotation.NonNull;

import callback.BaseObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 一个路由适配{@link Callback}对象，对返回的数据进行解析，回调{@link app.callback.Result}对象
 * @param <T>                在{@link Callback#onResponse(Call, Response)}的范型
 */
public abstract class RetrofitCallback<T> extends BaseObserver<T> implements Callback<T> {
    private Call<T> call;
    
    public RetrofitCallback() {}
    public RetrofitCallback(int flags) { super(flags); }
	
	@Override
	public void handleError(Throwable t) {
		// An HttpException reports the HTTP status code and message; other errors use the base
		// handling.
		if (t instanceof HttpException) {
			HttpException e = (HttpException) t;
			String msg = e.message();
			onFailure2(e.code(), msg);
		} else {
			super.handleError(t);
		}
	}
    
    @Override
    public boolean isCancelled() {
        return call != null && call.isCanceled();
    }
    
    /**
     * 执行Retrofit call对象
     */
    public void execute(Call<T> call) {
        start(call, true);
    }
    
    /**
     * 开始请求数据
     * @param call      retrofit2请求对象
     * @param async     true异步，false同步
     */
    public void start(Call<T> call, boolean async) {
        this.call = call;
        // The call is stored even when null, so isCancelled reflects the latest call passed in.
        if (call == null || isCancelled()) return;

        if (async) {
            call.enqueue(this);
        } else {
            // In synchronous mode exceptions from execute go to onFailure, so both modes share one
            // error path.
            try {
                Response<T> resp = call.execute();
                onResponse(call, resp);
            } catch (Exception e) {
                onFailure(call, e);
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        this.call = call;
        // A cancelled call ends silently, with no error callback.
        if (call.isCanceled()) return;
        handleError(t); 
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        this.call = call;
        if (call.isCanceled()) return;
        
        if (response == null) {
            handleNullData(); 
        } else if (response.isSuccessful()) {
            T body = response.body();
            // onSuccess runs on the calling thread, and its exceptions go to handleError; onResult
            // then gets the inherited result on runAsync.
            if (handleResponse(body)) {
				try {
                    onSuccess(body);
                } catch (Exception t) {
                    handleError(t);
                }
				
                runAsync(new Runnable(){
						@Override
						public void run()
						{
							try {
								onResult(true, result);
							} catch (Exception t) {
								handleError(t);
							}
						}
					});
            } else {
				// A rejected body reports the code and message held in the inherited result.
				onFailure2(result.getCode(), result.getMessage());
			}
        } else {
			// A non-successful HTTP status reports the response's own code and message.
			onFailure2(response.code(), response.message());
        }
    }

    /**
     * 开始处理返回结果数据
     * @param resp      返回数据
     */
    public void onSuccess(T resp) {}
}
