package com.mivarex.store.project.goods.detail.dialog

import android.view.View
import android.view.ViewGroup

import com.mivarex.store.project.goods.detail.holders.GoodsServiceItemHolder

import app.callback.ViewBindingTarget
import app.callback.ViewBinder

internal class ServiceAdapter : ViewBinder {

    override fun create(
        parent: View?,
        viewType: Int
    ): ViewBindingTarget<View> {
        // Every row is a service row, whatever the view type. The parent must be a ViewGroup, or
        // the cast throws.
        return GoodsServiceItemHolder(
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
