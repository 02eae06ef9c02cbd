/*
 * Unchecked exception carrying an integer error code alongside its message, both fixed at
 * construction.
 */
package com.drametro.tool.network.model;

/**
 * 携带错误码的异常，BaseObserver 按其 code 与 message 回调失败。
 */
public class CustomException extends RuntimeException {
    /**
     * Set once in the constructor and read through getCode.
     */
    private final int code;

    public CustomException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
