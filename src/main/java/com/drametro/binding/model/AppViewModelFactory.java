/*
 * One shared NewInstanceFactory, which builds each ViewModel by calling its public no-argument
 * constructor.
 */
package com.drametro.binding.model;

import androidx.lifecycle.ViewModelProvider;

/**
 * 以无参构造创建 ViewModel 的工厂
 */
public class AppViewModelFactory {
    private static final ViewModelProvider.Factory INSTANCE = new ViewModelProvider.NewInstanceFactory();

    public static ViewModelProvider.Factory getInstance() {
        return INSTANCE;
    }
}
