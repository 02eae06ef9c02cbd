/*
 * Read-only view of a dispatched result: group key, status code, message, success flag, type and
 * value.
 */
package app.cache;

public interface Outcome {
    /**
     * 获取分组ID
     */
    String getKey();

    /**
     *  状态码
     */
    int getCode();

    /**
     * 获取消息
     */
    String message();

    /**
     * 是否成功
     */
    boolean isSuccess();

    /**
     * 获取拦截结果类型
     */
    int type();

    /**
     * 获取拦截结果
     */
    Object getValue();

}
