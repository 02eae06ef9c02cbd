/*
 * Cancels pending shares through ShareHelper when the view leaves its window, removing itself
 * first so it fires only once.
 */
package app.gateway

import android.view.View
import app.share.ShareHelper

class ViewAttachListener(val attachedView: View) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        attachedView.removeOnAttachStateChangeListener(this)
        ShareHelper.cancel()
    }
}
