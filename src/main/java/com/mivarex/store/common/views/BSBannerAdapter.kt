/*
 * Banner adapter base that lets an optional ItemIdProvider decide view types and item ids. Each
 * banner position is first mapped through getRealPosition to its data index, and without a
 * provider the RecyclerView defaults apply.
 */
package com.mivarex.store.common.views

import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemIdProvider
import com.youth.banner.adapter.BannerAdapter

/**
 * 轮播图适配器基类；setDelegate 按真实位置给出条目类型（如图片 / 视频）
 */
abstract class BSBannerAdapter<T>(datas: List<T>) : BannerAdapter<T, RecyclerView.ViewHolder>(datas) {
    private var delegate: ItemIdProvider? = null

    fun setDelegate(delegate: ItemIdProvider?) {
        this.delegate = delegate
    }

    override fun getItemViewType(position: Int): Int =
        delegate?.getItemType(getRealPosition(position)) ?: super.getItemViewType(position)

    override fun getItemId(position: Int): Long =
        delegate?.getItemId(getRealPosition(position)) ?: super.getItemId(position)
}
