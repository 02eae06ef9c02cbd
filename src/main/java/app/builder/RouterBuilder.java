/*
 * Implements navigation on the Activity stack by launching a container activity that carries the
 * target page class. A weakly held host decides which activity starts the page. For navigate, it
 * also decides which ActivityHost receives the result: the host itself, or a proxy attached to a
 * fragment or activity. setResult, pop, finish and replace finish the host's activity when one is
 * found, while popTo and remove return false. With no activity at all, pages start from the
 * application context.
 */
package app.builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drametro.support.base.CompatContainerActivity;

import java.lang.ref.WeakReference;

import app.callback.IndexedConsumer;
import app.callback.Navigator;
import app.router.ActivityHost;
import app.router.ProxyContainerFactory;
import app.router.RouteTarget;
import app.router.StackAnimations;
import app.timer.ApplicationHolder;

/**
 * 以 Activity 为栈的 Navigator：每个页面放进一个容器 Activity（CompatContainerActivity），
 * intent 带 "target_view_class"；"anim_type" 选转场动画（默认 2）。要结果时经宿主转回：
 * 容器本身，或 ProxyContainerFactory 加在普通 Activity、Fragment 上的代理。
 */
public class RouterBuilder implements Navigator<Class<? extends RouteTarget>, Intent, Intent> {
    /**
     * Held weakly so a stored page or fragment can be collected. Once the reference is cleared,
     * calls fall back to the current activity.
     */
    private WeakReference<Object> host = new WeakReference<>(null);

    /** 宿主：Context、Fragment（两种）或 ActivityHost；null 时用当前 Activity */
    public void bindHost(@Nullable Object host) {
        this.host = new WeakReference<>(host);
    }

    @Nullable
    private Activity activity() {
        Object h = host.get();
        // Resolves the host in this order: ActivityHost, Context, platform Fragment, AndroidX
        // Fragment, then the current activity. A detached fragment yields null rather than the
        // fallback.
        Context context = h instanceof ActivityHost ? ((ActivityHost) h).getCurrentActivity()
                : h instanceof Context ? (Context) h
                : h instanceof Fragment ? ((Fragment) h).getActivity()
                : h instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) h).getActivity()
                : ApplicationHolder.getCurrentActivity();
        // Unwraps wrapper contexts until an Activity appears. An application context ends up as
        // null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Nullable
    private ActivityHost resultHost(@Nullable Activity activity) {
        Object h = host.get();
        // The host is checked before the activity, so a fragment host gets results through its own
        // proxy rather than through its activity.
        if (h instanceof ActivityHost) {
            return (ActivityHost) h;
        } else if (h instanceof Fragment) {
            return ProxyContainerFactory.attachToFragment((Fragment) h);
        } else if (h instanceof androidx.fragment.app.Fragment) {
            return ProxyContainerFactory.attachToSupportFragment((androidx.fragment.app.Fragment) h);
        } else if (activity instanceof ActivityHost) {
            return (ActivityHost) activity;
        }
        return activity == null ? null : ProxyContainerFactory.attachToActivity(activity);
    }

    private Intent intentFor(Context context, Class<? extends RouteTarget> target, @Nullable Intent data) {
        Intent intent = data == null ? new Intent() : data;
        // The caller's Intent is reused and its class replaced, so extras such as anim_type reach
        // the container.
        intent.setClass(context, CompatContainerActivity.class);
        intent.putExtra("target_view_class", target);
        return intent;
    }

    @Override
    public void update(@NonNull Class<? extends RouteTarget> target, @Nullable Intent data) {
        Activity activity = activity();
        Context context = activity != null ? activity : ApplicationHolder.getApplication();
        Intent intent = intentFor(context, target, data);
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, and no transition
        // animation is pushed.
        if (activity == null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            activity.startActivity(intent);
            StackAnimations.pushActivity(activity, intent.getIntExtra("anim_type", 2));
        }
    }

    @Override
    public void navigate(@NonNull Class<? extends RouteTarget> target, @Nullable Intent data, @NonNull IndexedConsumer<Intent> consumer) {
        Activity activity = activity();
        ActivityHost resultHost = resultHost(activity);
        // Without a result host the page still opens, but the consumer is never called.
        if (resultHost == null) {
            update(target, data);
            return;
        }
        // The intent is built from the host's context, or from the resolved activity when that
        // context is null.
        Intent intent = intentFor(resultHost.getContext() != null ? resultHost.getContext() : activity, target, data);
        // Only the result code and data reach the consumer; the request code is dropped.
        resultHost.startActivityForResult(intent, (requestCode, resultCode, result) -> consumer.accept(resultCode, result));
        StackAnimations.pushActivity(resultHost.getCurrentActivity(), intent.getIntExtra("anim_type", 2));
    }

    @Override
    public void push(@NonNull Class<? extends RouteTarget> target) {
        update(target, null);
    }

    /** 关闭宿主所在的页面，把结果交给打开它的一方 */
    @Override
    public void setResult(int resultCode, @Nullable Intent data) {
        Activity activity = activity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    @Override
    public void pop() {
        setResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void finish(@Nullable Intent data) {
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void replace(@NonNull Class<? extends RouteTarget> target, @Nullable Intent data) {
        // The host's activity is finished with RESULT_CANCELED before the new page starts. With no
        // activity, nothing is finished and the page still opens.
        pop();
        update(target, data);
    }

    /** Activity 栈不能按页面查找，不处理 */
    @Override
    public boolean popTo(@NonNull Class<? extends RouteTarget> target, @Nullable Intent data) {
        return false;
    }

    @Override
    public boolean remove(@NonNull Class<? extends RouteTarget> target) {
        return false;
    }
}
