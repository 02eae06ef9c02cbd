/*
 * Extends LoadingView so a model can also ask its page to reload.
 */
package app.pageactions

import app.ui.base.LoadingView

/**
 * 页面给模型的回调：加载状态之外再加 reloadData
 */
interface PageActions : LoadingView {
    fun reloadData()
}
