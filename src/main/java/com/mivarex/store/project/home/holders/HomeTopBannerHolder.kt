/*
 * Shows a paging image carousel of ads at the top of the home list. The constructor builds an
 * adapter over the shared bannerList and starts the item at a fallback height. It also wires
 * clicks to navigation plus an analytics event, and ties the banner to the lifecycle owner found
 * from the item view. onBindData refills bannerList from the module's items. With items, it grows
 * the row to a width-proportional height and shows the carousel; when empty, it returns to the
 * fallback height and hides it.
 */
package com.mivarex.store.project.home.holders

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.lifecycle.ViewModelUtils
import app.timer.ResourceStrings
import app.timer.ViewUtils
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.analytics.forwardTypeLabel
import com.mivarex.store.common.views.BSBannerAdapter
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.main.R
import com.youth.banner.Banner
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.indicator.RectangleIndicator
import com.drametro.rvexpand.ItemHolder
import org.json.JSONObject

class HomeTopBannerHolder(parent: ViewGroup) : HomeItemBaseHolder(parent, R.layout.item_home_top_banner) {
    private val logTag = "HomeTopBannerHolder"
    /**
     * Backing list handed to the adapter at construction; onBindData clears and refills it on each
     * bind.
     */
    private val bannerList = ArrayList<AdInfoBean>()
    private val banner: Banner<AdInfoBean, BSBannerAdapter<AdInfoBean>>
    private val adapter: BSBannerAdapter<AdInfoBean>
    private val bannerHeight: Int
    private val fallbackHeight: Int

    init {
        banner = findView(R.id.banner) as Banner<AdInfoBean, BSBannerAdapter<AdInfoBean>>
        adapter = object : BSBannerAdapter<AdInfoBean>(bannerList) {
            override fun onBindView(holder: RecyclerView.ViewHolder?, bean: AdInfoBean?, position: Int, realPosition: Int) {
                // Holders whose view is not a BSImageView are skipped; a null bean passes a null
                // URL to the image view.
                val imageView = holder?.itemView as? BSImageView ?: return
                imageView.setImageUrl(bean?.imgUrl)
            }

            override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Each page is a full-size, center-cropped image view built in code, so no layout
                // is inflated per page.
                val imageView = BSImageView(parent.context)
                imageView.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                return ItemHolder(imageView)
            }
        }
        // Keeps a 392:252 width-to-height ratio, rounded to the nearest pixel: a 1080 px wide
        // screen gives 1080 / 392 * 252 ≈ 694.29, plus 0.5, truncated to 694.
        bannerHeight = (ResourceStrings.displayMetrics().widthPixels / 392.0f * 252 + 0.5f).toInt()
        val dp58Px = JumpHelper.dpToPx(58).toInt()
        // Status bar height plus 58dp; used before any data arrives and whenever the module has no
        // ads.
        fallbackHeight = ViewUtils.getStatusBarHeight(itemView.context) + dp58Px
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            fallbackHeight
        )
        adapter.setOnBannerListener { data, position ->
            JumpHelper.jump(data?.jumpType, data?.jumpData, "home")
            // The adapter position is 0-based, so it is reported as a 1-based rank.
            reportSlideshowClick(data, position + 1)
        }
        val indicator: BaseIndicator = RectangleIndicator(itemView.context)
        indicator.indicatorConfig.setRadius(0)
        banner.setIndicator(indicator)
        banner.setAdapter(adapter)
        val lifeCycleOwner = ViewModelUtils.findLifecycleOwner(itemView)
        banner.addBannerLifecycleObserver(lifeCycleOwner)
    }

    private fun reportSlideshowClick(bean: AdInfoBean, position: Int) {
        val j = JSONObject()
        // A failing putOpt is only logged; the event below is still tracked with whichever fields
        // were added before the failure.
        try {
            j.putOpt("module_inner_rank", position)
            j.putOpt("click_content", bean.title)
            j.putOpt("forward_type", forwardTypeLabel(bean.jumpType))
            j.putOpt("forward_url", bean.jumpData)
        } catch (e: Exception) {
            Log.e(logTag, "error occured in onSensorEvent: " + e.message)
        }
        SensorsTracker.track2("HomeSlideshowClick", j)
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is HomeModulesBean) {
            // The list is refilled in place and handed to the adapter, which keeps its own copy.
            bannerList.clear()
            (data.formatModelItems as? List<AdInfoBean>)?.let(bannerList::addAll)
            if (bannerList.size > 0) {
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
                banner.visibility = View.VISIBLE
                adapter.setDatas(bannerList)
                // Moves the carousel to item index 1 with animation on every bind that has ads.
                banner.setCurrentItem(1, true)
            } else {
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fallbackHeight)
                banner.visibility = View.GONE
            }
        }
        // The base bind runs for any data type, including non-module data that skips the block
        // above.
        super.onBindData(data, position)
    }
}
