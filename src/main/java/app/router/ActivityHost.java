/*
 * Declares what a page container offers its page: its context and activity, starting activities
 * for a result, and a loading indicator, on top of the destroy registry it extends.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.callback.ActivityResultListener;
import app.callback.DestroyCallbackRegistry;

/**
 * 页面的宿主（容器 Activity、Fragment 或代理 Fragment）；宿主销毁时回调登记的 Destroyable。
 */
public interface ActivityHost extends DestroyCallbackRegistry {
    Context getContext();

    Activity getCurrentActivity();

    void startActivityForResult(Intent intent, int requestCode);

    /** 请求码由宿主分配，结果交给 listener */
    void startActivityForResult(Intent intent, ActivityResultListener listener);

    void showLoading(@Nullable Object title);

    default void showLoading() {
        // The no-argument form passes a null title.
        showLoading(null);
    }

    void hideLoading();
}
