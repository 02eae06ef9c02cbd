/*
 * Shows the selected SKU's preview media in a horizontal banner with a position counter, using a
 * separate holder for video entries and treating a video in first position specially. onBindData
 * refills the previews list that the adapter shares, the ItemIdProvider delegate maps each entry
 * to view type 1 for video or 0 for image, and onBindView hands video holders the GoodsDetailView
 * received in onReceiveExtra. Page changes and returns from the full-screen preview both update
 * the counter, and playback is paused through Jzvd when leaving the first-page video, when opening
 * the preview, and on onStart.
 */
package com.mivarex.store.project.goods.detail.holders

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import app.binding.lifecycle.ViewModelUtils
import app.callback.ItemIdProvider
import app.callback.Lifecycle
import app.goods.detail.GoodsDetailView
import app.goods.detail.tab.GoodsTabItem
import app.goods.spec.SkuItem
import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.common.views.BSBannerAdapter
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.goods.R
import cn.jzvd.Jzvd
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.drametro.rvexpand.ItemHolder

/**
 * 商品详情 - 横向轮播
 */
class GoodsBannerViewHolder(parent: ViewGroup) : ItemHolder(
    parent,
    R.layout.bsstore_goods_detail_item_banner
), Lifecycle {

    private val bannerView =
        findView(R.id.banner) as Banner<BsPreviewEntity, BSBannerAdapter<BsPreviewEntity>>
    private val indexText = findView(R.id.tvIndex) as TextView
    /**
     * The same list instance is given to the adapter, so clearing and refilling it in onBindData
     * changes what the banner shows.
     */
    private val previews: ArrayList<BsPreviewEntity> = arrayListOf() // 预览图item数据
    private val adapter = object : BSBannerAdapter<BsPreviewEntity>(previews) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 1: 视频, 其余为图片
            return if (viewType == 1) {
                GoodsVideoViewHolder(parent)
            } else {
                BSImageView(parent.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }.run {
                    ItemHolder(this)
                }
            }
        }


        override fun onBindView(
            holder: RecyclerView.ViewHolder?,
            data: BsPreviewEntity?,
            position: Int,
            pageSize: Int
        ) {
            // Video holders get the controller stored by onReceiveExtra at bind time, so a
            // controller that arrives after binding only reaches holders bound later.
            if (holder is GoodsVideoViewHolder) {
                holder.videoLauncher = videoController
                holder.onBindData(data, position)
            } else {
                (holder?.itemView as? BSImageView)?.setImageUrl(data?.url)
            }
        }
    }
    private var videoController: GoodsDetailView? = null

    init {
        bannerView.setAdapter(adapter)
        bannerView.addBannerLifecycleObserver(ViewModelUtils.findLifecycleOwner(itemView))
        bannerView.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateIndex(position)
                // Leaving page 0 while the first entry is a video pauses it; moving between pages
                // when the first entry is an image does nothing.
                if (previews.getOrNull(0)?.isVideo == true && position > 0) {
                    Jzvd.goOnPlayOnPause()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        adapter.setDelegate(object : ItemIdProvider {
            override fun getItemType(position: Int): Int {
                // 1: 视频, 0: 图片
                return if (previews.getOrNull(position)?.isVideo == true) {
                    1
                } else {
                    0
                }
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }
        })
        // Tapping while the list is empty does nothing.
        adapter.setOnBannerListener { _, position ->
            val firstItem = previews.getOrNull(0) ?: return@setOnBannerListener
            // The preview screen gets images only, so when the first entry is a video it is
            // removed and the index shifted down by one; for example, tapping banner position 3
            // opens image 2 of the filtered list.
            val (previewIndex, list) = if (firstItem.isVideo) {
                Jzvd.goOnPlayOnPause()
                val newList = previews
                    .filter { !it.isVideo } as ArrayList<BsPreviewEntity>
                position - 1 to newList
            } else {
                position to previews
            }
            JumpHelper.openPreview(
                itemView.context,
                previewIndex,
                list
            ) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // The index returned by the preview is relative to its own list, so one is
                    // added back for a leading video; for example, 4 becomes banner position 5,
                    // and any result outside previews is ignored.
                    var newPosition = data?.getIntExtra("PARAMS_INDEX", -1) ?: -1
                    if (firstItem.isVideo) {
                        newPosition++
                    }
                    if (newPosition in previews.indices) {
                        updateIndex(newPosition)
                        bannerView.setCurrentItem(newPosition, false)
                    }
                }
            }
        }
    }

    private fun updateIndex(index: Int) {
        // The counter is one-based over all entries, including a video; index 0 of 5 entries shows
        // 1/5.
        indexText.text = "${index + 1}/${previews.size}"
    }

    override fun onReceiveExtra(controller: Any?, position: Int) {
        if (controller is GoodsDetailView) {
            videoController = controller
        }
    }

    /**
     * Pauses any playing video when onStart is called; onEnd does nothing.
     */
    override fun onStart() {
        Jzvd.goOnPlayOnPause()
    }

    override fun onEnd() {

    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is GoodsTabItem) {
            // 商品详情页sku信息
            previews.clear()
            val selectedItem: SkuItem? = data.goodsInfo.selectedItem
            if (null != selectedItem) {
                val list = selectedItem.previews // 选中的商品预览预览图
                if (null != list) {
                    previews.addAll(list)
                }
            }
            adapter.setDatas(previews)
            // With no previews the counter is hidden; otherwise the banner is reset to the first
            // page and the counter to 1.
            if (previews.size > 0) {
                updateIndex(0)
                bannerView.setCurrentItem(0)
                indexText.visibility = View.VISIBLE
            } else {
                indexText.visibility = View.GONE
            }
        }
        super.onBindData(data, position)
    }
}
