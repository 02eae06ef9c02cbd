/*
 * Overlays a delete popup on a list and lines it up with a chosen row. show() sizes the popup to
 * the row and shifts it with top padding. A down-touch outside the popup's vertical bounds, a tap
 * on the popup background or hide() closes it. The delete button calls the listener from the
 * latest show().
 */
package com.mivarex.store.project.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.timer.ClickHandler
import app.dispatch.AppLogger
import com.mivarex.store.goods.R

class DeleteItemMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(
    context, attrs
) {
    /**
     * One buffer is reused by both getLocationInWindow calls in show().
     */
    private val outLocation = IntArray(2)
    /**
     * Inflated without attaching so that init can wire clicks and hide it before adding it as the
     * only child.
     */
    private val layout: View =
        LayoutInflater.from(context).inflate(R.layout.bsstore_cart_popup_delete_item, this, false)
    private var clickDelete: OnClickListener? = null

    init {
        // A tap on the popup outside the delete button just hides it.
        layout.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                layout.visibility = GONE

            }
        })
        layout.findViewById<View>(R.id.layoutDelete).setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                clickDelete?.onClick(v)
            }
        })
        layout.visibility = GONE
        this.addView(layout)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (layout.visibility == View.VISIBLE) {
            // ev.y is in this view's coordinates, so with the layout at top 300 and bottom 420, a
            // down-touch at y=100 hides it; the event still goes to super afterwards.
            if (ev?.action == MotionEvent.ACTION_DOWN && (ev.y < layout.top || ev.y > layout.bottom)) {
                layout.visibility = View.GONE
            }
            AppLogger.warn("dispatchTouchEvent--->layout.top=${layout.top}; layout.bottom=${layout.bottom};action=${ev?.action}; y=${ev?.y}; rawY=${ev?.rawY}")
        }
        return super.dispatchTouchEvent(ev)
    }

    fun hide() {
        layout.visibility = GONE

    }

    fun show(itemView: View, clickDelete: OnClickListener) {
        this.clickDelete = clickDelete
        // The new height applies on the next layout pass.
        layout.layoutParams.height = itemView.height
        if (layout.visibility != View.VISIBLE) {
            layout.visibility = View.VISIBLE
        }

        getLocationInWindow(outLocation)
        val myY = outLocation[1]
        itemView.getLocationInWindow(outLocation)
        val targetY = outLocation[1]
        // If this view sits at window y=200 and the row at y=500, the top padding becomes 300 so
        // the popup starts level with the row; a row above this view gives negative padding.
        this.setPadding(0, targetY - myY, 0, 0)
    }
}
