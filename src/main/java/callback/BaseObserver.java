/*
 * Turns a raw network response or a thrown error into one outcome that subclasses receive through
 * onResult. handleResponse reads the success flag and checks for empty data, fills the shared
 * result object with a code, message and data, and returns whether the call counts as a success.
 * handleError maps exception types to numeric codes and string-resource messages, then passes them
 * to onFailure2. onFailure2 posts its work through runAsync. That work consults the optional
 * ResultHandler service for a retry decision and for error reporting, then calls onResult(false,
 * ...). Bit flags in mode decide which of these checks run.
 */
package callback;

import android.accounts.AccountsException;
import android.net.ParseException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.drametro.tool.network.R;
import com.drametro.tool.network.model.CustomException;

import app.callback.Result;
import app.context.ModuleHub;
import net.jalvovia.HttpBodyUtils;
import network.util.FlagUtils;
import network.util.ResultConsumer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public abstract class BaseObserver<T extends Object> {

    /**
     * Mode 0 sets no flags, so empty data counts as a failure and both the retry check and the
     * global error handler run.
     */
    public BaseObserver() {
        this(0);
    }

    public BaseObserver(int mode) {
        this.mode = mode;
    }

    /**
     * Looked up once per instance and may be null. Every use checks for null first, so with no
     * service there is no retry and no global onError, and emptiness is judged only by null.
     */
    private final ResultHandler errorHandler = ModuleHub.getService(ResultHandler.class);
    /**
     * Both handleResponse and onFailure2 write into this one mutable object, so the last writer
     * wins. The same instance is what onResult receives.
     */
    public ResultConsumer<T> result = new ResultConsumer<T>();
    /**
     * Bit flags tested with FlagUtils.hasFlag: 1 skips the empty-data check in handleResponse, 2
     * skips interceptError and errorHandler.onError, and 32 skips the needsRetry check.
     */
    public int mode;

    public abstract void onResult(boolean success, @NonNull Result<T> result);

    /**
     * When this returns true, runAsync posts nothing, and an already-posted failure runnable
     * returns before it touches result.
     */
    public boolean isCancelled() {
        return false;
    }

    /**
     * Returning true suppresses errorHandler.onError for this failure, but onResult(false) still
     * fires. It is only consulted when mode lacks flag 2.
     */
    public boolean interceptError(int code, String message) {
        return false;
    }

    /**
     * A payload that is not a Result gets code 200; a Result supplies its own success flag, code
     * and message. For example, a Result with isSuccess true and null getData under mode 0 ends
     * with code 700, the network_data_null message, and a return of false.
     */
    public boolean handleResponse(T t) {
        result.setCode(200);
        boolean success = true;
        if (t instanceof Result) {
            Result response = (Result) t;
            success = response.isSuccess();
            result.setCode(response.getCode());
            result.setMessage(response.getMessage());
        }
        // A null payload always counts as empty.
        boolean isEmptyData = t == null;
        //数据为空时，默认认为是失败
        if (success && !FlagUtils.hasFlag(mode, 1)) {
            if (!isEmptyData) {
                Object data = null;
                if (t instanceof Result) {
                    Result<T> response = (Result<T>) t;
                    data = response.getData();
                } else {
                    data = t;
                }
                //默认判断subData，提供外部处理空数据
                if (data != null) {
                    // The handler judges emptiness from the whole payload t, not the extracted
                    // data. Without a handler, isEmptyData stays false here because t is non-null.
                    isEmptyData = errorHandler != null ? errorHandler.isEmptyData(t) : isEmptyData;
                } else {
                    isEmptyData = true;
                }
                if (isEmptyData) {
                    result.setCode(700);
                    result.setMessage(getStringRes(R.string.network_data_null));
                    success = false;
                }
            } else {
                result.setCode(700);
                result.setMessage(getStringRes(R.string.network_data_null));
                success = false;
            }

        }
        // The payload is stored even on failure, so onResult callers can still inspect it.
        result.setData(t);
        return success;
    }

    /**
     * Runs in this order: cancellation check, record code and message, retry check, optional error
     * reporting, then onResult(false). For example, with mode 2 and a handler whose needsRetry
     * returns false, onError is skipped and only onResult(false) is delivered.
     */
    public void onFailure2(final int code, final String errorMsg) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    return;
                }
                result.setCode(code);
                result.setMessage(errorMsg);
                if (!FlagUtils.hasFlag(mode, 32)) {
                    // A retry decision delivers onResult(false) at once and skips both
                    // interceptError and onError.
                    if (errorHandler != null && errorHandler.needsRetry(mode, result)) {
                        onResult(false, result);
                        return;
                    }
                }
                if (!FlagUtils.hasFlag(mode, 2)) {
                    //处理错误回调
                    if (!interceptError(code, errorMsg)) {
                        if (errorHandler != null) {
                            errorHandler.onError(code, errorMsg);
                        }
                    }
                    //code错误
                    onResult(false, result);
                } else {
                    //code错误
                    onResult(false, result);
                }
            }
        });

    }


    /**
     * Resolves the resource id through HttpBodyUtils.
     */
    public final String getStringRes(int id) {
        return HttpBodyUtils.getResourceString(id);
    }

    /**
     * The order of the instanceof checks matters because these exceptions form a hierarchy.
     * SocketTimeoutException extends InterruptedIOException, so it must reach 712 before the 713
     * branch. ConnectException extends SocketException, so it is tested before 710. The remaining
     * IOException subclasses fall through to 720.
     */
    public void handleError(final Throwable e) {
        //正常流程下这里是一定会返回错误信息的
        final int code;
        String msg;
        // A NullPointerException is treated as empty data and reported as code 700 through
        // handleNullData.
        if (e instanceof NullPointerException) {
            handleNullData();
            return;
        } else if (e instanceof CustomException) {
            code = ((CustomException) e).getCode();
            msg = e.getMessage();
        } else if (e instanceof UnknownHostException) {
            code = 705;
            msg = getStringRes(R.string.network_host_error);
        } else if (e instanceof AccountsException) {
            code = 704;
            msg = getStringRes(R.string.network_account_error);
        } else if (e instanceof SSLHandshakeException) {
            code = 702;
            msg = getStringRes(R.string.network_ssl_error);
        } else if (e instanceof JSONException || e instanceof ParseException) {
            //解析错误
            code = 703;
            msg = getStringRes(R.string.network_parse_error);
        } else if (e instanceof ConnectException) {
            //连接错误
            code = 711;
            msg = getStringRes(R.string.network_connect_error);
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            //超时访问
            code = 712;
            msg = getStringRes(R.string.network_timeout_error);
        } else if (e instanceof InterruptedIOException) {
            code = 713;
            msg = getStringRes(R.string.network_interrupted_error);
        } else if (e instanceof SocketException) {
            code = 710;
            msg = getStringRes(R.string.network_socket_error);
        } else if (e instanceof IOException) {
            code = 720;
            msg = getStringRes(R.string.network_io_error);
        } else {
            // Unrecognised errors go first to the handler's toResult. If that gives null, the code
            // is 701 and the message is the exception's message, or its toString when the message
            // is empty.
            Result r = null;
            if (errorHandler != null) {
                r = errorHandler.toResult(e);
            }
            if (r == null) {
                code = 701;
                msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = e.toString();
                }
            } else {
                code = r.getCode();
                msg = r.getMessage();
            }
        }
        onFailure2(code, msg);
    }

    /**
     * Reports the same 700 code and message that handleResponse uses for empty data.
     */
    public final void handleNullData() {
        onFailure2(700, getStringRes(R.string.network_data_null));
    }

    /**
     * A null runnable and a cancelled observer are both no-ops. Otherwise the runnable is posted
     * with zero delay through ModuleHub.postDelayed2 instead of running inline.
     */
    public final void runAsync(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isCancelled()) {
            return;
        }
        ModuleHub.postDelayed2(runnable, 0);
    }

}
