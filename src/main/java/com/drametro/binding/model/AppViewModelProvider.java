/*
 * Lazily builds one provider over its own ViewModelStore, and synchronized stops two concurrent
 * first calls from building two. ViewModels obtained from it stay in that store.
 */
package com.drametro.binding.model;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * 应用级 ViewModelProvider，用于找不到 ViewModelStoreOwner 的场合
 */
public class AppViewModelProvider {
    private static ViewModelProvider instance;

    public static synchronized ViewModelProvider getInstance() {
        if (instance == null) {
            instance = new ViewModelProvider(new ViewModelStore(), AppViewModelFactory.getInstance());
        }
        return instance;
    }
}
