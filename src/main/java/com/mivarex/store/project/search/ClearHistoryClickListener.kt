/*
 * Click handler that pops the current route through IntentRouter, found from the clicked view's
 * context.
 */
package com.mivarex.store.project.search

import android.view.View
import app.router.IntentRouter
import app.timer.ClickHandler

class ClearHistoryClickListener : ClickHandler() {
    override fun onClick(v: View?) {
        IntentRouter
            .forContext(v?.context)
            .pop()
    }
}
