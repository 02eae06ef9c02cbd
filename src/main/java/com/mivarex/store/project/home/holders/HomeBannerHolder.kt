/*
 * Shows a home banner module as a carousel built on the youth Banner library. The constructor
 * fixes the item height from the screen width, builds an inline BSBannerAdapter backed by the
 * bannerItems list, routes page clicks to onBannerClick and registers the banner with the item
 * view's lifecycle owner. onBindData refills bannerItems from the module, sets padding from the
 * margin flags, swaps the indicator according to docConfig and then pushes the items to the
 * adapter. A click either starts login or jumps to the item's target, and in both cases sends an
 * analytics event.
 */
package com.mivarex.store.project.home.holders

import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.lifecycle.ViewModelUtils
import app.timer.ResourceStrings
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.analytics.forwardTypeLabel
import app.account.AccountManager
import com.mivarex.store.common.views.BSBannerAdapter
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.HomeBannerBean
import com.mivarex.store.data.response.HomeImageItemBean
import com.mivarex.store.data.response.HomeItemBaseBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.main.R
import com.mivarex.store.view.NumIndicator
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.drametro.rvexpand.ItemHolder
import org.json.JSONObject

class HomeBannerHolder(parent: ViewGroup) :
    HomeItemBaseHolder(parent, R.layout.item_home_banner) {

    private val tag = "HomeBannerHolder"

    private val banner: Banner<HomeImageItemBean, BSBannerAdapter<HomeImageItemBean>>
    private val bannerItems: MutableList<HomeImageItemBean> = ArrayList()
    private val bannerAdapter: BSBannerAdapter<HomeImageItemBean>
    private var bannerBean: HomeBannerBean? = null

    // Banner keeps a 368:108 aspect ratio against the screen width
    private val bannerHeight = (
            ResourceStrings.getDisplayMetrics().widthPixels / 368f * 108 + 0.5f
            ).toInt()

    init {
        // Worked height: on a 1080px-wide screen, 1080 / 368 * 108 + 0.5 ≈ 317.46, truncated to
        // 317px; the +0.5 makes the truncation round to the nearest pixel.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            bannerHeight
        )

        banner = findView(R.id.banner) as Banner<HomeImageItemBean, BSBannerAdapter<HomeImageItemBean>>
        bannerAdapter = object : BSBannerAdapter<HomeImageItemBean>(bannerItems) {

            override fun onBindView(
                holder: RecyclerView.ViewHolder?, data: HomeImageItemBean?,
                position: Int, size: Int
            ) {

                (holder?.itemView as? BSImageView)?.run {
                    // The corner radius is taken from the bean bound at the time each page is
                    // drawn and is applied only when showRounded() is true.
                    bannerBean?.run {
                        if (showRounded()) {
                            setRadiusDp(8)
                        }
                    }
                    setImageUrl(data?.imgUrl)
                }
            }

            override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Each page is a new BSImageView that fills the page and center-crops its image.
                val view = BSImageView(parent.context)
                view.layoutParams =
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                view.setScaleType(ImageView.ScaleType.CENTER_CROP)
                return ItemHolder(view)
            }
        }

        bannerAdapter.setOnBannerListener { data, position ->
            onBannerClick(data, position)
        }

        banner.run {
            setAdapter(bannerAdapter)
            addBannerLifecycleObserver(ViewModelUtils.findLifecycleOwner(itemView))
        }
    }

    private fun onBannerClick(data: HomeImageItemBean?, position: Int) {
        data?.run {
            // Items that need login open the login flow instead of jumping when no account is
            // signed in.
            if(data.shouldLogin() && !AccountManager.isLoggedIn()){
                AccountManager.login()
            }else{
                JumpHelper.jump(jumpType, jumpData, "home")
            }
            // The event is sent whether the click led to login or a jump; the rank is 1-based, so
            // the first page reports 1.
            sendSlideshowClick(data, position + 1)
        }
    }

    private fun sendSlideshowClick(bean: HomeItemBaseBean, position: Int) {
        val props = JSONObject()
        // putOpt can throw a JSONException; it is logged, and the event is still tracked with
        // whatever properties were added before the failure.
        try {
            props.putOpt("module_inner_rank", position)
            props.putOpt("click_content", bean.id.toString())
            props.putOpt("forward_type", forwardTypeLabel(bean.jumpType))
            props.putOpt("forward_url", bean.jumpData ?: "")
        } catch (e: Exception) {
            Log.e(tag, "error occured in onSensorEvent: ${e.message}")
        }
        SensorsTracker.track2("HomeSlideshowClick", props)
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is HomeModulesBean && bannerBean != data) {
            bannerBean = data.formatModelData as? HomeBannerBean
            // Items are replaced in place, then handed to bannerAdapter, which keeps its own copy.
            bannerItems.clear()
            (data.formatModelItems as? List<HomeImageItemBean>)?.run {
                bannerItems.addAll(this)
            }
            // The 8dp gap is used for both top and bottom padding, and the side padding is 16dp; a
            // null or non-HomeBannerBean bean gives 0 for both.
            val topMargin = bannerBean?.run {
                if (showVerticalMargin()) {
                    JumpHelper.dpToPx(8).toInt()
                } else {
                    0
                }
            } ?: 0

            val horizontalMargin = bannerBean?.run {
                if (showHorizontalMargin()) {
                    JumpHelper.dpToPx(16).toInt()
                } else {
                    0
                }
            } ?: 0

            itemView.setPadding(horizontalMargin, topMargin, horizontalMargin, topMargin)

            // Clearing the indicator first means one from an earlier bind does not stay attached
            // when the new config differs.
            banner.removeIndicator()

            // "dot" gives centered circles, "number" a right-aligned NumIndicator, and any other
            // value, null included, gives no indicator.
            if (bannerBean?.docConfig == "dot") {
                banner.setIndicator(CircleIndicator(itemView.context).apply {
                    indicatorConfig.gravity = IndicatorConfig.Direction.CENTER
                })
            } else if (bannerBean?.docConfig == "number") {
                banner.setIndicator(NumIndicator(itemView.context).apply {
                    indicatorConfig.gravity = IndicatorConfig.Direction.RIGHT
                })
            } else {
                banner.removeIndicator()
            }

            bannerAdapter.setDatas(bannerItems)
            // Moving to a page is only attempted when the module supplied items.
            if(bannerItems.size > 0){
                banner.setCurrentItem(1, true)
            }
        }
        // The base class's bind runs after the banner is set up.
        super.onBindData(data, position)
    }
}
