/*
 * Renders an item's banner list as a swiping carousel of rounded, center-cropped images with a
 * grey line indicator. The adapter is built over bannerItems, a list the holder owns, and is
 * attached to the banner once in init. onBindData refills that list and pushes it to the adapter
 * only when the item's list differs from the last one bound. It shows the banner when there are
 * pages and hides it otherwise. A tap on a page is passed to JumpHelper with the page's jump type
 * and data.
 */
package com.mivarex.store.project.classify.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import app.binding.lifecycle.ViewModelUtils
import com.mivarex.store.common.views.BSBannerAdapter
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.data.response.GoodsClassifyProductBean
import com.mivarex.store.main.R
import com.youth.banner.Banner
import com.youth.banner.indicator.RoundLinesIndicator
import com.drametro.rvexpand.ItemHolder

class ClassifyBannerViewHolder(parent: ViewGroup, layoutId: Int) : ItemHolder(parent, layoutId) {

    /**
     * The list last bound. It is compared with != (equals), so rebinding an equal list keeps the
     * current page and skips the reset.
     */
    private var bannerData: List<AdInfoBean>? = null
    private val bannerView = findView(R.id.banner) as Banner<AdInfoBean, BSBannerAdapter<AdInfoBean>>
    /**
     * The banner adapter keeps a copy of its list, so after each change this list is handed to it
     * again with setDatas.
     */
    private val bannerItems = ArrayList<AdInfoBean>()
    private val bannerAdapter = object : BSBannerAdapter<AdInfoBean>(bannerItems) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val imageView = BSImageView(context)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each page is inset 4dp on its left and right, with no top or bottom margin.
            val margin = JumpHelper.dpToPx(4).toInt()
            params.setMargins(margin, 0, margin, 0)
            imageView.layoutParams = params

            imageView.setRadiusDp(5)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return ItemHolder(imageView)
        }

        // A null holder, or a view that is not a BSImageView, is skipped; a null bean passes a
        // null URL.
        override fun onBindView(holder: RecyclerView.ViewHolder?, bean: AdInfoBean?, position: Int, pageSize: Int) {
            (holder?.itemView as? BSImageView)?.setImageUrl(bean?.imgUrl)
        }
    }

    init {
        val normalColor = Color.parseColor("#c4c4c4")
        val selectedColor = Color.parseColor("#9a9a9a")
        val indicator = RoundLinesIndicator(itemView.context)
        val indicatorConfig = indicator.indicatorConfig
        indicatorConfig.normalColor = normalColor
        indicatorConfig.selectedColor = selectedColor
        bannerView.setIndicator(indicator)
        bannerView.setAdapter(bannerAdapter)

        bannerAdapter.setOnBannerListener { data: AdInfoBean?, position: Int ->
            onBannerClick(
                data,
                position)
        }
        // Registers the banner as an observer of the lifecycle owner looked up from itemView.
        bannerView.addBannerLifecycleObserver(ViewModelUtils.findLifecycleOwner(itemView))
    }

    private fun onBannerClick(bean: AdInfoBean?, position: Int) {
        JumpHelper.jump(bean?.jumpType, bean?.jumpData)
    }

    override fun onBindData(item: Any?, position: Int) {
        // A null item hides the banner and clears bannerData. A later item whose list is non-null
        // then always counts as new.
        if (item == null) {
            bannerView.visibility = View.GONE
            bannerData = null
            return
        }
        // Items of other types change nothing and keep whatever was shown before.
        if (item is GoodsClassifyProductBean && bannerData != item.bannerList) {
            bannerData = item.bannerList
            bannerItems.clear()
            item.bannerList?.let{
                bannerItems.addAll(it)
            }

            if (bannerItems.size > 0) {
                bannerView.visibility = View.VISIBLE
                bannerAdapter.setDatas(bannerItems)
                bannerView.setCurrentItem(1, true)
            } else {
                // The empty list is still handed to the adapter, so it drops the old pages before
                // the banner is hidden.
                bannerAdapter.setDatas(bannerItems)
                bannerView.visibility = View.GONE
            }
        }
    }

}
