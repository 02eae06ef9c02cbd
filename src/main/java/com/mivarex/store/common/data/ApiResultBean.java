/*
 * Holds a decoded API response (a numeric code, a message and a typed payload) and reads it
 * through the Result interface.
 */
package com.mivarex.store.common.data;

import androidx.annotation.Keep;

import app.callback.Result;

@Keep
public class ApiResultBean<T> implements Result<T> {
    public int Code;
    public String Message;
    public T Data;

    @Override
    public int getCode() {
        return Code;
    }

    @Override
    public T getData() {
        return Data;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    /**
     * Success means a code of exactly zero; any other value, negative included, counts as failure.
     */
    @Override
    public boolean isSuccess() {
        return Code == 0;
    }
}
