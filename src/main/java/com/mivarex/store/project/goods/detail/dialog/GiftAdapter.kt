/*
 * Builds a GoodsGiftDetailItemHolder for every view type, whatever its value, and bind does no
 * work here.
 */
package com.mivarex.store.project.goods.detail.dialog

import android.view.View
import android.view.ViewGroup

import app.callback.ViewBindingTarget
import app.callback.ViewBinder

internal class GiftAdapter : ViewBinder {

    override fun create(
        parent: View?,
        viewType: Int
    ): ViewBindingTarget<View> {
        // The cast throws if the parent is null or not a ViewGroup.
        return GoodsGiftDetailItemHolder(
            parent as ViewGroup
        )
    }

    override fun bind(
        holder: ViewBindingTarget<View>?,
        viewType: Int,
        position: Int,
        data: Any?
    ) {

    }
}
