/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a title, content text and
 * cancel and confirm buttons. The four views are looked up while the object is built, so the
 * layout set in initView must already be in place by then.
 */
package com.mivarex.store.common.views

import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.mivarex.store.common.R
import com.drametro.views.window.AbsCustomDialog

open class BottomTipDialog(context: Context) : AbsCustomDialog(context) {
    val tvTitle: TextView = findViewById(R.id.tvTitle)
    val tvContent: TextView = findViewById(R.id.tvContent)
    val btnCancel: TextView = findViewById(R.id.btnCancel)
    val btnConfirm: TextView = findViewById(R.id.btnConfirm)

    override fun initView() {
        setContentView(R.layout.bsstore_dialog_bottom_tip)
    }

    override fun initWindow(window: Window) {
        val lp = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        // Writing the attributes back is what makes the window take the new size and gravity.
        window.attributes = lp
        window.setWindowAnimations(R.style.bottom_dialog)
    }
}
