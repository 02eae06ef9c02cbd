/*
 * Backs the home screen list: it owns the adapter, layout manager, decoration and load-more
 * footer, and turns home detail responses into the adapter's module list. Results arrive through
 * the listener that init registers on the shared HomeDetailLoader; on success it applies the data,
 * and in every case it clears loading and hides the loading view. loadHome uses an already loaded
 * result when one exists, and otherwise shows loading and triggers a load. Pull-to-refresh goes
 * through refreshIfNeeded, and the scroll listener tells the search view how far the top banner
 * has scrolled out.
 */
package com.mivarex.store.project.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.lib.loadmore.LoadMoreHelper
import app.context.ModuleHub
import app.ui.base.LoadingView
import app.home.module.BannerTopModule
import app.home.module.HomeDetailLoader
import app.home.ui.HomeSearchView
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.data.response.HomeDetailBean
import com.mivarex.store.data.response.HomeModulesBean
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.SafeLinearLayoutManager

class HomeModel : BaseViewModel<LoadingView>() {
    /**
     * Last applied background string, compared so the drawable is parsed again only when the
     * string changes.
     */
    private var lastBgColor: String? = null
    /**
     * One banner module instance, reused every time data is applied.
     */
    private val adBannerModule = HomeModulesBean()
    var searchListener: HomeSearchView? = null
    private val modules = ArrayList<HomeModulesBean>()
    private val loadMoreHelper = LoadMoreHelper(BSLoadMoreView(ModuleHub.getAppContext()))
    val adapter = HomeAdapter()
    val layoutManager = SafeLinearLayoutManager(ModuleHub.getAppContext())
    val itemDecoration = HomeSpaceItemDecoration()
    val loading = MutableLiveData(false)
    val refreshListener = SwipeRefreshLayout.OnRefreshListener { refreshIfNeeded() }
    val backgroundDrawable = ColorDrawable(Color.parseColor("#F9FAFB"))
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Offset is measuredHeight - bottom, the pixels of the banner above the list top: a
            // height of 400 with a bottom of 150 reports 250 of 400. Any other first row sends
            // Integer.MAX_VALUE with a height of 0.
            val firstVh = recyclerView.getChildAt(0) ?: return
            // A child that has not been measured yet gives no usable offset.
            if (firstVh.measuredHeight == 0) {
                return
            }
            val holder = recyclerView.getChildViewHolder(firstVh)
            if (holder.itemViewType == BannerTopModule.holderType) {
                searchListener?.onScrolled(firstVh.measuredHeight - firstVh.bottom, firstVh.measuredHeight)
            } else {
                searchListener?.onScrolled(Integer.MAX_VALUE, 0)
            }
        }
    }

    init {
        HomeDetailLoader.detailLoader.setListener { success, errorCode, response, message ->
            if (success) {
                applyHomeData(response.Data)
            }
            loading.value = false
            view?.hideLoading(success, errorCode, message)
        }.attach(this)

        adapter.setFooter(loadMoreHelper)
        loadMoreHelper.setLoadState(1, false)
    }

    private fun applyHomeData(bean: HomeDetailBean) {
        searchListener?.bindConfig(bean.searchConf)
        // A null string falls back to the default color, and a string that fails to parse resets
        // the drawable to that color.
        if (bean.bgColor != lastBgColor) {
            try {
                val color = Color.parseColor(bean.bgColor ?: "#F9FAFB")
                backgroundDrawable.color = color
            } catch (e: Exception) {
                backgroundDrawable.color = Color.parseColor("#F9FAFB")
            }
        }
        // Stored even when parsing failed, so the same bad value is not parsed again on the next
        // apply.
        lastBgColor = bean.bgColor
        modules.clear()
        val homeBannerAdvert = bean.homeBannerAdvert
        if (homeBannerAdvert?.isNotEmpty() == true) {
            adBannerModule.itemType = BannerTopModule.holderType
            adBannerModule.formatModelItems = homeBannerAdvert
            modules.add(adBannerModule)
        }
        // Without a banner, the search view gets the same values the scroll listener sends for
        // non-banner rows.
        if (modules.isEmpty()) {
            searchListener?.onScrolled(Integer.MAX_VALUE, 0)
        }
        bean.list?.also {
            modules.addAll(it)
        }
        // Black stays when textColor is missing or parseColor throws.
        var textColor: Int = Color.BLACK
        try {
            textColor = Color.parseColor(bean.textColor)
        } catch (e: Exception) {
        }
        adapter.setTextColor(textColor)
        adapter.setDataList(modules)
        adapter.notifyDataSetChanged()
    }

    fun loadHome() {
        val response = HomeDetailLoader.detailLoader.getResult()
        val bean = response?.data
        // With no cached result, it marks loading, starts the loader if idle, shows the loading
        // view and requests a load; the listener from init finishes the flow.
        if (bean == null) {
            loading.value = true
            if (HomeDetailLoader.detailLoader.isIdle()) {
                HomeDetailLoader.detailLoader.start()
            }
            view?.showLoading2(null)
            HomeDetailLoader.detailLoader.loadWithFlags(2)
        } else {
            applyHomeData(bean)
            view?.hideLoading(true, 0, null)
        }
    }

    fun refreshIfNeeded() {
        // Does nothing while loading is true or the loader is not idle, so repeated refresh
        // gestures do not stack loads.
        if (loading.value != true) {
            if (HomeDetailLoader.detailLoader.isIdle()) {
                loading.value = true
                HomeDetailLoader.detailLoader.loadWithFlags(2)
            }
        }
    }
}
