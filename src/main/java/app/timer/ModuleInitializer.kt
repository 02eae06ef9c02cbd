/*
 * Initialises ApplicationHolder with the given context unless it already holds an application.
 */
package app.timer

import android.content.Context

/**
 * 工具模块初始化：ApplicationHolder 尚未初始化时用 context 初始化
 */
object ModuleInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        if (ApplicationHolder.get() == null) ApplicationHolder.init(context)
    }
}
