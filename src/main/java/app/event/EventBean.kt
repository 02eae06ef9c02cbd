package app.event

import app.callback.Result

/**
 * 全局事件：type 为事件类型（如登录态变化、支付结果），data 为 post 时附带的数据
 */
class EventBean(val type: Int) {
    /**
     * Overwritten on every post, so a reused EventBean holds only the latest data.
     */
    var data: Result<*>? = null
}
