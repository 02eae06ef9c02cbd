/*
 * Declares the loading callbacks that a binding event handler must implement: show with a title,
 * and hide with a success flag, code and message.
 */
package app.ui.base

import app.binding.event.BindingEvent

interface LoadingView : BindingEvent {
    fun hideLoading(success: Boolean, code: Int, message: String?)
    fun showLoading2(title: Any?)
}
