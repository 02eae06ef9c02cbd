/*
 * Holds the state that every container fragment shares: the routed page, its last reported
 * visibility, pending activity-result listeners, objects to call on destroy and the loading
 * overlay. A host calls create once it has a window. It then feeds lifecycle and visibility to
 * target and forwards every activity result to dispatchResult. Finally it calls destroy, which
 * tears down the page and then each registered Destroyable.
 */
package com.drametro.support.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.callback.ActivityResultListener;
import app.callback.Destroyable;
import app.router.ActivityHost;
import app.router.RouteTarget;
import app.router.ViewRouter;

/**
 * 各容器共用：创建并驱动页面，按请求码转发结果，宿主销毁时回调登记的 Destroyable，加载框。
 */
public class HostSupport {
    /**
     * Public so hosts can forward lifecycle calls straight to the page; null when no page class
     * was found.
     */
    @Nullable
    public RouteTarget target;
    /**
     * Starts false, so the first setVisible(true) after create reaches the page.
     */
    private boolean visible;
    /**
     * The first code handed out is 0x7000.
     */
    private int nextCode = 0x7000;
    private final SparseArray<ActivityResultListener> listeners = new SparseArray<>();
    private final LinkedHashSet<Destroyable> destroyables = new LinkedHashSet<>();
    private View loading;

    /** 按参数创建页面（找不到页面类时为 null），交给它参数和窗口后调用 onCreate */
    @Nullable
    public RouteTarget create(ActivityHost host, @Nullable Bundle params, @Nullable Class<? extends RouteTarget> defaultClass, Window window, @Nullable Bundle savedState) {
        // A missing argument bundle becomes an empty one, so the resolver and onParamChanged never
        // receive null.
        params = params == null ? new Bundle() : params;
        target = ViewRouter.resolveView(host, params, defaultClass);
        if (target != null) {
            // The page gets its parameters and window before onCreate, so both are ready when
            // onCreate runs.
            target.onParamChanged(params);
            target.initWindow(window);
            target.onCreate(savedState);
        }
        return target;
    }

    public void setVisible(boolean visible) {
        // Nothing is sent without a page or when the value has not changed.
        if (target != null && this.visible != visible) {
            this.visible = visible;
            target.onVisibleChanged(visible);
        }
    }

    /** 返回分配给 listener 的请求码（16 位以内） */
    public int register(ActivityResultListener listener) {
        int code = nextCode;
        // Codes climb one at a time and after 0xFFFF wrap back to 0x7000, so they never exceed 16
        // bits. Once wrapped, put replaces any listener still waiting under the same code.
        nextCode = nextCode >= 0xFFFF ? 0x7000 : nextCode + 1;
        listeners.put(code, listener);
        return code;
    }

    /** 结果先交给登记的 listener，没有时交给页面 */
    public void dispatchResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityResultListener listener = listeners.get(requestCode);
        // Each listener is removed before it is called, so a second result with the same code goes
        // to the page.
        listeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        } else if (target != null) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean add(Object bind) {
        // Only Destroyable objects are accepted; a non-Destroyable or one already in the set
        // returns false.
        return bind instanceof Destroyable && destroyables.add((Destroyable) bind);
    }

    public boolean remove(Object bind) {
        return destroyables.remove(bind);
    }

    public int size() {
        return destroyables.size();
    }

    public void destroy() {
        if (target != null) {
            target.onDestroy();
        }
        // A copy is iterated so a Destroyable may add to or remove from the set during its own
        // onDestroy; the page is torn down before any of them.
        for (Destroyable destroyable : new ArrayList<>(destroyables)) {
            destroyable.onDestroy();
        }
        destroyables.clear();
    }

    /** 在 parent 上盖一层转圈的加载框；页面的 showLoadingView() 为 false 时不显示 */
    public void showLoading(@Nullable ViewGroup parent) {
        // At most one overlay exists at a time. Calls while one is showing, with no parent, or
        // when the page declines are ignored.
        if (loading != null || parent == null || (target != null && !target.showLoadingView())) {
            return;
        }
        FrameLayout mask = new FrameLayout(parent.getContext());
        // A clickable mask takes taps, so the content underneath cannot be touched while loading.
        mask.setClickable(true);
        mask.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = mask;
    }

    public void hideLoading() {
        // The overlay is removed from whichever parent holds it; calling this twice or without
        // showLoading does nothing.
        if (loading != null && loading.getParent() != null) {
            ((ViewGroup) loading.getParent()).removeView(loading);
        }
        loading = null;
    }
}
