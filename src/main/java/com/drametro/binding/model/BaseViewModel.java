/*
 * Base ViewModel holding a nullable view and a set of Destroyable objects registered through the
 * destroy registry. When the ViewModel is cleared, it drops the view and destroys each registered
 * object.
 */
package com.drametro.binding.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import app.binding.event.BindingEvent;
import app.callback.DestroyCallbackRegistry;
import app.callback.Destroyable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * MVVM ViewModel 基类，持有页面视图接口 V
 */
public abstract class BaseViewModel<V> extends ViewModel implements DestroyCallbackRegistry {
    @Nullable
    private V view;
    /** attach(this) 登记的请求，onCleared 时销毁 */
    private final LinkedHashSet<Destroyable> destroyables = new LinkedHashSet<>();

    @Nullable
    public V getView() {
        return view;
    }

    /**
     * 同 getView
     */
    @Nullable
    public V getPresenter() {
        return view;
    }

    public void attachView(@Nullable V view) {
        this.view = view;
    }

    public void bindView(@Nullable V view) {
        attachView(view);
    }

    /**
     * @return true 表示已处理该数据
     */
    public boolean handleData(@Nullable Object data) {
        return false;
    }

    public void handleEvent(@NonNull BindingEvent event) {
    }

    @Override
    public boolean add(@NonNull Object bind, @Nullable Type destroyCallback) {
        // Only Destroyable objects are kept. The set rejects duplicates and keeps registration
        // order, and the callback type argument is ignored.
        return bind instanceof Destroyable && destroyables.add((Destroyable) bind);
    }

    @Override
    public boolean remove(@NonNull Object bind, @Nullable Type destroyCallback) {
        return destroyables.remove(bind);
    }

    @Override
    public int size(@Nullable Type destroyCallback) {
        return destroyables.size();
    }

    @Override
    protected void onCleared() {
        view = null;
        // Iterating a copy lets onDestroy call remove without breaking the loop; objects are
        // destroyed in registration order.
        for (Destroyable destroyable : new ArrayList<>(destroyables)) {
            destroyable.onDestroy();
        }
        destroyables.clear();
    }
}
