/*
 * Binds one bottom-navigation tab: a Lottie icon, a name and a count badge. The icon animation and
 * text color change only when the selection state differs from the last one applied.
 */
package com.mivarex.store.project.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.layout.MainBottomItem
import com.airbnb.lottie.LottieAnimationView
import com.mivarex.store.main.R
import com.drametro.rvexpand.ItemHolder

class MainTabItemHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.item_main_tab) {
    /**
     * Null means this holder has not been bound yet, so the first bind always applies either the
     * selected or the unselected look.
     */
    private var selected: Boolean? = null
    private val iconView: LottieAnimationView = findView(R.id.lavIcon) as LottieAnimationView
    private val nameView: TextView = findView(R.id.tvName) as TextView
    private val countView: TextView = findView(R.id.tvNum) as TextView
    override fun onInit() {
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is MainBottomItem) {
            iconView.setAnimation(data.resId)
            // Comparing with the cached state keeps a rebind of an already selected tab from
            // restarting its animation.
            if (selected != data.select) {
                if (data.select) {
                    iconView.playAnimation()
                    nameView.setTextColor(itemView.context.getColor(R.color.black))
                } else {
                    iconView.cancelAnimation()
                    // Rewinds the icon to its first frame so an unselected tab shows a still
                    // image.
                    iconView.frame = 0
                    nameView.setTextColor(itemView.context.getColor(R.color.color_999))
                }
                selected = data.select
            }
            // Zero or negative counts hide the badge.
            if (data.count > 0) {
                countView.text = data.count.toString()
                countView.visibility = View.VISIBLE
            } else {
                countView.visibility = View.GONE
            }
            nameView.text = data.name
        }
        super.onBindData(data, position)
    }
}
