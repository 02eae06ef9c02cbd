/*
 * Dismisses the update prompt when the user postpones, after first resetting the version bean's
 * state to idle.
 */
package com.mivarex.store.project.update

import android.view.View
import app.timer.ClickHandler
import app.update.UpdateState

class LaterClickListener(private val bean: AppVersionBean, private val dialog: UpdateTipDialog): ClickHandler(){
    override fun onSingleClick(view: View?) {
        bean.state = UpdateState.idle
        dialog.dismiss()
    }
}
