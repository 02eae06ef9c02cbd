package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 处理网页经 JS 桥发来的调用；返回值原样回给 JS，异步结果用 callbackId 回调。
 */
public interface BridgeHandler {
    /**
     * action is always given. data and callbackId may be null, so check callbackId before replying
     * later.
     */
    @Nullable
    Object handleCall(int method, @Nullable Object data, @NonNull String action, @Nullable String callbackId);
}
