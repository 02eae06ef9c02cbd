/*
 * Acts as the view-holder factory for the coupon dialog's list. create picks a coupon-entry holder
 * or a section-title holder from the view type, and bind does no work of its own.
 */
package com.mivarex.store.project.goods.detail.dialog

import android.view.View
import android.view.ViewGroup

import com.mivarex.store.project.goods.detail.holders.GoodsCouponItemHolder
import com.mivarex.store.project.goods.detail.holders.GoodsCouponTitleHolder

import app.callback.ViewBindingTarget
import app.callback.ViewBinder

internal class CouponAdapter : ViewBinder {

    override fun create(
        parent: View?,
        viewType: Int
    ): ViewBindingTarget<View> {
        // 类型 0 为优惠券条目，其余为分组标题
        return when (viewType) {
            0 -> {
                // Both branches cast the parent the same way, so a parent that is null or not a
                // ViewGroup makes the cast throw.
                GoodsCouponItemHolder(
                    parent as ViewGroup
                )
            }
            else -> {
                GoodsCouponTitleHolder(
                    parent as ViewGroup
                )
            }
        }
    }

    override fun bind(
        holder: ViewBindingTarget<View>?,
        viewType: Int,
        position: Int,
        data: Any?
    ) {

    }
}
