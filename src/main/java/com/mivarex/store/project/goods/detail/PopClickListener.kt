/*
 * Pops the current page through IntentRouter for the clicked view's context.
 */
package com.mivarex.store.project.goods.detail

import android.view.View
import app.router.IntentRouter
import app.timer.ClickHandler

class PopClickListener : ClickHandler() {
    override fun onSingleClick(v: View) {
        IntentRouter.forContext(v.context).pop()
    }
}
