/*
 * A single shared instance attaches the optional data to the event, then hands the event to
 * ModuleHub.
 */
package app.event

import app.callback.Result
import app.context.ModuleHub

/**
 * 全局事件总线：事件经 ModuleHub.dispatchEvent 交给各模块，再由模块送到存活的页面
 */
class EventBus private constructor() {

    @JvmOverloads
    fun post(event: EventBean, data: Result<*>? = null) {
        // The EventBean itself is changed, so posting it again replaces earlier data, even with
        // null.
        event.data = data
        ModuleHub.dispatchEvent(event)
    }

    companion object {
        @JvmStatic
        val instance = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = instance
    }
}
