/*
 * Activity that hosts one RouteTarget page, which HostSupport builds from the intent extras. The
 * activity forwards lifecycle calls, new intents, back presses and activity results to that page.
 * As the host it uses HostSupport for result listeners, the loading view and destroy registration.
 */
package com.drametro.support.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drametro.support.util.HostSupport;

import java.lang.reflect.Type;

import app.callback.ActivityResultListener;
import app.router.ActivityHost;
import app.router.RouteTarget;
import app.router.StackAnimations;
import app.router.ViewRouter;

/**
 * 页面容器 Activity：按 intent 的 "target_view_class" / "target_class_name"（没有时用 getTargetClass()）
 * 创建页面并显示，把生命周期、新参数、返回键和结果转给页面；找不到页面时直接关闭。
 */
public class CompatContainerActivity extends AppCompatActivity implements ActivityHost {
    private final HostSupport support = new HostSupport();

    /** 没有指定页面时显示的页面 */
    @Nullable
    public Class<? extends RouteTarget> getTargetClass() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stack record is made before the page is built, even if building then fails.
        ViewRouter.recordStackItem(getIntent());
        RouteTarget target = support.create(this, getIntent().getExtras(), getTargetClass(), getWindow(), savedInstanceState);
        if (target == null) {
            // Without a page the activity closes at once, and the overridden finish still plays
            // the pop animation.
            finish();
            return;
        }
        setContentView(target.getView());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls, such as the anim_type read in finish,
        // see the new extras.
        setIntent(intent);
        if (support.target != null) {
            support.target.onParamChanged(intent.getExtras());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (support.target != null) {
            support.target.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (support.target != null) {
            support.target.onResume();
        }
        // The host is marked visible only after the page resumes, and onPause clears it before the
        // page pauses.
        support.setVisible(true);
    }

    @Override
    protected void onPause() {
        support.setVisible(false);
        if (support.target != null) {
            support.target.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (support.target != null) {
            support.target.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        support.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when there is no page or the page returns false.
        if (support.target == null || !support.target.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The animation type comes from the intent's "anim_type" extra, or 2 when it is absent.
        StackAnimations.popActivity(this, getIntent().getIntExtra("anim_type", 2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        support.dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResultListener listener) {
        // support.register supplies the request code, and onActivityResult hands the result back
        // through support.dispatchResult.
        startActivityForResult(intent, support.register(listener));
    }

    @Override
    public void showLoading(@Nullable Object title) {
        // The title argument is not used; support receives the content root view.
        support.showLoading(findViewById(android.R.id.content));
    }

    @Override
    public void hideLoading() {
        support.hideLoading();
    }

    @Override
    public boolean add(Object bind, @Nullable Type destroyCallback) {
        // The callback type is not used, and every registration goes to HostSupport.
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
