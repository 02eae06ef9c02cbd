/*
 * Implements LoadingView on a BaseDialog by forwarding show and hide to mContainer. When the
 * container is an Activity, it also sets the window mode.
 */
package app.ui.base

import android.app.Activity
import android.view.Window
import lib.frame.base.BaseDialog
import app.timer.ViewUtils

open class BaseLoadingActivity : BaseDialog(), LoadingView {

    override fun initWindow(window: Window): Boolean {
        if (mContainer is Activity) {
            ViewUtils.setWindowMode(window, true)
        }
        return super.initWindow(window)
    }

    /**
     * success, code and message are ignored; the loader is hidden in every case.
     */
    override fun hideLoading(success: Boolean, code: Int, message: String?) {
        mContainer.hideLoading()
    }

    override fun showLoading2(title: Any?) {
        mContainer.showLoading(title)
    }
}
