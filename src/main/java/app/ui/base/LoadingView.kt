package app.ui.base

import lib.binding.event.BindingEvent

interface LoadingView : BindingEvent {
    fun hideLoading(flag: Boolean, code: Int, message: String?)
    fun showLoading2(title: Any?)
}
