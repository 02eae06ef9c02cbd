/*
 * A headless androidx fragment that lets an ordinary FragmentActivity or Fragment start activities
 * for a result with a listener callback. Its creator attaches the owner through attachActivity or
 * attachFragment and commits it. startActivityForResult flushes that commit if it has not taken
 * effect, then registers the listener in HostSupport under a request code. The result returns
 * through onActivityResult and is dispatched by that code.
 */
package com.drametro.support.util;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import app.callback.ActivityResultListener;
import app.router.ActivityHost;

/**
 * 无界面的代理 Fragment（androidx），由 ProxyContainerFactory 加到普通 Activity 或 Fragment 上，
 * 替它们启动页面并收回结果。
 */
public class ProxyCompatContainer extends Fragment implements ActivityHost {
    private final HostSupport support = new HostSupport();
    /**
     * Weak references let the proxy avoid keeping its owner alive; an attached fragment wins over
     * an attached activity wherever both are checked.
     */
    private WeakReference<FragmentActivity> activity = new WeakReference<>(null);
    private WeakReference<Fragment> fragment = new WeakReference<>(null);

    public void attachActivity(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void attachFragment(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public Activity getCurrentActivity() {
        // Once added, the proxy's own activity is used; before that the owner fragment's activity,
        // then the owner activity.
        if (getActivity() != null) {
            return getActivity();
        }
        return fragment.get() != null ? fragment.get().getActivity() : activity.get();
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResultListener listener) {
        // 工厂的提交是异步的，这里先让它生效
        if (!isAdded()) {
            (fragment.get() != null ? fragment.get().getChildFragmentManager() : activity.get().getSupportFragmentManager()).executePendingTransactions();
        }
        // Fragment.startActivityForResult throws IllegalStateException on a fragment not attached
        // to an activity, which is why the pending commit is flushed first.
        startActivityForResult(intent, support.register(listener));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        support.dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // No page is created here, so destroy only runs the registered Destroyables.
        support.destroy();
        super.onDestroy();
    }

    /** 代理没有界面，不显示加载框 */
    @Override
    public void showLoading(@Nullable Object title) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean add(Object bind, @Nullable Type destroyCallback) {
        return support.add(bind);
    }

    @Override
    public boolean remove(Object bind, @Nullable Type destroyCallback) {
        return support.remove(bind);
    }

    @Override
    public int size(@Nullable Type destroyCallback) {
        return support.size();
    }
}
