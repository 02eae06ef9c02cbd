/*
 * Builds each pager page as a CouponPageViewHolder. bind does nothing here, because the page
 * holder picks up its status in its own onBindData.
 */
package com.mivarex.store.project.coupon

import android.view.View
import android.view.ViewGroup
import app.callback.ViewBinder
import app.callback.ViewBindingTarget

class PageHolderFactory : ViewBinder {
    override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
        return CouponPageViewHolder(parent as ViewGroup)
    }

    override fun bind(view: ViewBindingTarget<View>?, viewType: Int, position: Int, item: Any?) {
    }
}
