/*
 * Shows a list of ads as a paging banner inside a list row, with a square-cornered indicator, and
 * each click jumps using that ad's jump type and data. The adapter is built once over the shared
 * adList and is wired to the banner in init. onBindData refills adList only when a new, unequal
 * list arrives, and hides the banner when the data is null or the list is empty. Banner playback
 * follows the lifecycle owner that is found from the item view.
 */
package com.mivarex.store.project.mine.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.lifecycle.ViewModelUtils
import app.analytics.JumpHelper.dpToPx
import app.analytics.JumpHelper.jump
import com.mivarex.store.common.views.BSBannerAdapter
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.main.R
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.drametro.rvexpand.ItemHolder

class MineBannerHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.item_mine_banner) {
    private var ads: List<AdInfoBean>? = null
    @Suppress("UNCHECKED_CAST")
    private val banner: Banner<AdInfoBean, BSBannerAdapter<AdInfoBean>> =
        findView(R.id.banner) as Banner<AdInfoBean, BSBannerAdapter<AdInfoBean>>
    private val adList = ArrayList<AdInfoBean>()
    private val adapter = object : BSBannerAdapter<AdInfoBean>(adList) {
        // Page views come from onCreateHolder below as BSImageView, so the cast matches them. A
        // null bean passes a null URL.
        override fun onBindView(holder: RecyclerView.ViewHolder?, bean: AdInfoBean?, position: Int, size: Int) {
            (holder?.itemView as? BSImageView)?.setImageUrl(bean?.imgUrl)
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = BSImageView(parent.context)
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A 4dp margin on each side leaves an 8dp gap between neighbouring pages.
            val space = dpToPx(4).toInt()
            params.setMargins(space, 0, space, 0)
            layout.layoutParams = params
            layout.setRadiusDp(5)
            layout.scaleType = ImageView.ScaleType.CENTER_CROP
            return ItemHolder(layout)
        }

    }

    init {
        val indicator = RectangleIndicator(itemView.context)
        indicator.indicatorConfig.radius = 0
        banner.indicator = indicator
        banner.setAdapter(adapter)
        adapter.setOnBannerListener { data, position -> onBannerClick(data, position) }
        banner.addBannerLifecycleObserver(ViewModelUtils.findLifecycleOwner(itemView))
    }

    private fun onBannerClick(bean: AdInfoBean?, position: Int) {
        jump(bean?.jumpType, bean?.jumpData)
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data == null) {
            ads = null
            banner.visibility = View.GONE
        } else if (data is List<*> && ads != data) {
            @Suppress("UNCHECKED_CAST")
            ads = data as List<AdInfoBean>
            // The banner adapter keeps a copy of its list, so adList is handed to it again below.
            adList.clear()
            ads?.let { adList.addAll(it) }
            if (adList.size > 0) {
                banner.visibility = View.VISIBLE
                adapter.setDatas(adList)
                // Each new list sends the banner back to index 1 with a smooth scroll.
                banner.setCurrentItem(1, true)
            } else {
                banner.visibility = View.GONE
            }
        }
    }
}
