/*
 * Builds the home page list: one adapter of HomeModulesBean items, where each item's view type
 * selects a holder class for its module kind. The init block registers a SearchEventListener as
 * extra 0 and installs ItemViewFactory. The listener sends goods taps to the goods detail screen
 * and reports the current text color. setTextColor only updates a field that the listener reads on
 * each call, so a new color shows up in the next getTextColor call without re-creating the
 * listener.
 */
package com.mivarex.store.project.home

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.module.BannerCardModule
import app.home.module.BannerHorizontalModule
import app.home.module.BannerTopModule
import app.home.module.CouponModule
import app.home.module.ImagesOneLineFourModule
import app.home.module.ImagesOneLineOneModule
import app.home.module.ImagesOneLineThreeModule
import app.home.module.ImagesOneLineTwoModule
import app.home.module.MenusImageTextModule
import app.home.module.MenusTextModule
import app.home.module.ProductOneLineFourModule
import app.home.module.ProductOneLineOneModule
import app.home.module.ProductOneLineTwoModule
import app.home.module.ProductOneLineTwoSmallModule
import app.home.module.SeckillModule
import app.home.module.TitleModule
import app.home.callback.SearchEventListener
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.timer.ApplicationHolder
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.project.home.holders.HomeBannerHolder
import com.mivarex.store.project.home.holders.HomeCouponItemHolder
import com.mivarex.store.project.home.holders.HomeHolder
import com.mivarex.store.project.home.holders.HomeImageMenuHolder
import com.mivarex.store.project.home.holders.HomeImagesHolder
import com.mivarex.store.project.home.holders.HomeItemBaseHolder
import com.mivarex.store.project.home.holders.HomeProductWaterfallHolder
import com.mivarex.store.project.home.holders.HomeSeckillHolder
import com.mivarex.store.project.home.holders.HomeTextMenuHolder
import com.mivarex.store.project.home.holders.HomeTitleHolder
import com.mivarex.store.project.home.holders.HomeTopBannerHolder
import com.mivarex.store.util.GoodsRouteUtil
import com.drametro.rvexpand.RecyclerViewAdapter

class HomeAdapter : RecyclerViewAdapter<HomeModulesBean>() {

    /**
     * Shared with the listener below; stays black until setTextColor is called.
     */
    private var textColor = Color.BLACK

    fun setTextColor(color: Int) {
        textColor = color
    }

    init {
        // Registered under extra key 0 of the base adapter.
        putExtra(0,object :SearchEventListener{
            override fun onUpdate(
                viewType: Int,
                spuId: Long?,
                skuId: Long?,
                source: String?
            ) {
                // Does nothing when there is no current activity. Missing ids become 0, and a null
                // or empty source becomes the fixed home label, so a call with a null source still
                // opens the detail screen under that label.
                ApplicationHolder.getCurrentActivity()?.also { activity->
                    GoodsRouteUtil.jumpToGoodsDetail(activity,spuId?:0, skuId ?:0, if(source.isNullOrEmpty()) "首页" else source)
                }
            }

            override fun getTextColor(): Int {
                return textColor
            }

        })
        setViewHolderFactory(ItemViewFactory())
    }

    /**
     * Maps a view type to a new holder. The branches are checked in order, and the first match
     * wins.
     */
    class ItemViewFactory : ViewBinder {
        override fun create(parent: View, viewType: Int): ViewBindingTarget<View>? {
            // Stays null for BannerCardModule and for any type not listed, and create then returns
            // that null.
            var itemView: HomeItemBaseHolder? = null
            if (viewType == BannerCardModule.holderType) {
                // no holder is created for this type
            } else if (viewType == MenusTextModule.holderType) {
                // Menu rows are nested RecyclerViews that span the full width and wrap their
                // content height, with item animations turned off.
                val menuView = RecyclerView(parent.context)
                menuView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                menuView.itemAnimator = null
                itemView =
                    HomeTextMenuHolder(menuView)
            } else if (viewType == MenusImageTextModule.holderType) {
                val menuView = RecyclerView(parent.context)
                menuView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                menuView.itemAnimator = null
                itemView = HomeImageMenuHolder(menuView)
            } else if (viewType == ImagesOneLineOneModule.holderType) {
                // One holder class covers all four image rows; the second argument is the number
                // of images per line, from 1 to 4 here.
                itemView = HomeImagesHolder(parent.context, 1)
            } else if (viewType == ImagesOneLineTwoModule.holderType) {
                itemView = HomeImagesHolder(parent.context, 2)
            } else if (viewType == ImagesOneLineThreeModule.holderType) {
                itemView = HomeImagesHolder(parent.context, 3)
            } else if (viewType == ImagesOneLineFourModule.holderType) {
                itemView = HomeImagesHolder(parent.context, 4)
            } else if (viewType == ProductOneLineTwoModule.holderType
                || viewType == ProductOneLineTwoSmallModule.holderType
                || viewType == ProductOneLineOneModule.holderType
            ) {
                // The three product types share HomeHolder, which is also given the viewType
                // itself.
                val menuView = RecyclerView(parent.context)
                menuView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                menuView.itemAnimator = null
                itemView =
                    HomeHolder(menuView, viewType)
            } else if (viewType == CouponModule.holderType) {
                // These holders receive the parent cast to ViewGroup rather than a view built
                // here.
                itemView = HomeCouponItemHolder(parent as ViewGroup)
            } else if (viewType == BannerHorizontalModule.holderType) {
                itemView = HomeBannerHolder(parent as ViewGroup)
            } else if (viewType == ProductOneLineFourModule.holderType) {
                itemView = HomeProductWaterfallHolder(parent as ViewGroup)
            }else if(viewType == SeckillModule.holderType){
                itemView = HomeSeckillHolder(parent as ViewGroup)
            }else if(viewType == MenusTextModule.holderType){
                // never reached: this type is matched by the earlier menu branch
            }else if(viewType == TitleModule.holderType){
                itemView = HomeTitleHolder(parent as ViewGroup)
            }else if(viewType == BannerTopModule.holderType){
                itemView = HomeTopBannerHolder(parent as ViewGroup)
            }
            return itemView
        }

        /**
         * Does nothing: the factory only creates holders and binds no module data here.
         */
        override fun bind(
            holder: ViewBindingTarget<View>?,
            holderType: Int,
            adapterPosition: Int,
            item: Any?
        ) {

        }
    }
}
