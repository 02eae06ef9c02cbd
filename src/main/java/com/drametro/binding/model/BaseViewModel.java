package com.drametro.binding.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import app.binding.event.BindingEvent;

/**
 * MVVM ViewModel 基类，持有页面视图接口 V
 */
public abstract class BaseViewModel<V> extends ViewModel {
    @Nullable
    private V view;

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
    protected void onCleared() {
        view = null;
    }
}
