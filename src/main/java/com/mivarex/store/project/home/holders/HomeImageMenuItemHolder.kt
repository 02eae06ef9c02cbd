/*
 * Binds one navigation-menu entry: an optional corner tag image, an optional icon and a title. It
 * is built by HomeImageMenuHolder's factory.
 */
package com.mivarex.store.project.home.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeMenuItemBean
import com.mivarex.store.main.R

class HomeImageMenuItemHolder(parent: ViewGroup, layoutId: Int) : HomeItemBaseHolder(parent, layoutId) {
    /**
     * Views are looked up once when the holder is built and reused on every bind.
     */
    private val tagImage: BSImageView = findView(R.id.ivTag) as BSImageView
    private val iconImage: BSImageView = findView(R.id.ivIcon) as BSImageView
    private val titleView: TextView = findView(R.id.tvTitle) as TextView

    init {
        tagImage.autoFill = true
    }

    override fun onBindData(any: Any?, position: Int) {
        if (any is HomeMenuItemBean) {
            // A null or empty tag URL hides the tag view instead of loading an empty image. The
            // icon below follows the same rule.
            if (any.tag != null && any.tag!!.length > 0) {
                tagImage.setImageUrl(any.tag)
                tagImage.visibility = View.VISIBLE
            } else {
                tagImage.visibility = View.GONE
            }
            if (any.imgUrl != null && any.imgUrl!!.length > 0) {
                iconImage.setImageUrl(any.imgUrl)
                iconImage.visibility = View.VISIBLE
            } else {
                iconImage.visibility = View.GONE
            }
            titleView.setText(any.text)
            // The text colour comes from the listener received as an extra; without one it is
            // black.
            titleView.setTextColor(itemConfig?.getTextColor() ?: Color.BLACK)
        }
        super.onBindData(any, position)
    }
}
