package app.router;

import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import app.callback.ActivityResultListener;
import app.callback.LifecycleHost;
import app.callback.ParamListener;

/**
 * 可路由的页面：容器（Activity 或 Fragment）按类创建它，把参数、生命周期、返回键和结果转给它。
 */
public interface RouteTarget extends LifecycleHost, ParamListener, ActivityResultListener {
    /** 页面根视图 */
    @NonNull
    View getView();

    /** 容器创建页面后交给页面的窗口 */
    boolean initWindow(@NonNull Window window);

    /** 返回 true 表示页面已处理返回键 */
    boolean onBackPressed();

    /** 为 false 时宿主不在页面上显示加载框 */
    boolean showLoadingView();
}
