/*
 * Does the same job as the androidx container, but for a platform android.app.Fragment. It builds
 * the routed page from the arguments when the view is created. It passes lifecycle, visibility and
 * hide changes on to that page. It hands activity results to registered listeners or to the page.
 * It uses the FragmentUtils variants without the 2 suffix, which take platform fragments.
 */
package com.drametro.support.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.Fragment;

import com.drametro.support.util.HostSupport;

import java.lang.reflect.Type;

import app.callback.ActivityResultListener;
import app.router.ActivityHost;
import app.router.FragmentUtils;
import app.router.RouteTarget;

/**
 * 页面容器 Fragment（平台 android.app.Fragment）：按 arguments 的 "target_view_class" / "target_class_name" 创建页面，
 * 显示、隐藏时通知页面。
 */
public class ContainerFragment extends Fragment implements ActivityHost {
    private final HostSupport support = new HostSupport();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilding the view while the fragment lives first tears down the page made for the
        // previous view, so two pages never share one host.
        if (support.target != null) {
            support.destroy();
        }
        // getActivity returns null on a detached platform fragment, so this line expects
        // onCreateView to run only while attached.
        RouteTarget target = support.create(this, getArguments(), null, getActivity().getWindow(), savedInstanceState);
        return target == null ? null : target.getView();
    }

    private void updateVisible() {
        // Visible means resumed, visible itself and under a visible parent, as FragmentUtils
        // judges; HostSupport ignores repeats of the same value.
        support.setVisible(isResumed() && FragmentUtils.isVisible(this) && FragmentUtils.isParentVisible(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
        FragmentUtils.dispatchHiddenChanged(this, !hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (support.target != null) {
            support.target.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (support.target != null) {
            support.target.onResume();
        }
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Visibility falls before the page pauses and rises only after it resumes.
        updateVisible();
        if (support.target != null) {
            support.target.onPause();
        }
    }

    @Override
    public void onStop() {
        if (support.target != null) {
            support.target.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        support.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        support.dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getCurrentActivity() {
        // Unlike the androidx container, this returns null instead of throwing when the fragment
        // is detached.
        return getActivity();
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResultListener listener) {
        // The request code comes from HostSupport, so onActivityResult can find this listener
        // again.
        startActivityForResult(intent, support.register(listener));
    }

    @Override
    public void showLoading(@Nullable Object title) {
        support.showLoading((ViewGroup) getView());
    }

    @Override
    public void hideLoading() {
        support.hideLoading();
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
