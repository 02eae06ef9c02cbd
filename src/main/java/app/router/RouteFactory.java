package app.router;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * ModuleHub 服务：创建页面容器，并可替换要创建的页面类。
 */
public interface RouteFactory {
    /** 返回 null 时由调用方新建默认容器 */
    @Nullable
    ActivityHost createContainer(@Nullable Bundle arguments);

    /** 返回 null 表示不替换 */
    @Nullable
    Class<? extends RouteTarget> replaceTargetClass(@Nullable Class<? extends RouteTarget> targetClass);
}
