/*
 * Supplies title strip holders: every view type creates a GoodsTabTitleViewHolder from the parent
 * cast to ViewGroup, and bind does nothing here.
 */
package com.mivarex.store.project.goods.detail

import android.view.View
import android.view.ViewGroup
import com.mivarex.store.project.goods.detail.holders.GoodsTabTitleViewHolder
import app.callback.ViewBindingTarget
import app.callback.ViewBinder

class TabTitleHolderFactory: ViewBinder {
    override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
        return GoodsTabTitleViewHolder(parent as ViewGroup)
    }

    override fun bind(
        holder: ViewBindingTarget<View>?,
        viewType: Int,
        position: Int,
        data: Any?
    ) {
    }
}
