/*
 * Drives the profile screen's list of six fixed rows plus a load-more footer; each row's position
 * doubles as its view type. Three requests feed it: profile details, paged recommendations and,
 * for logged-out users, banner ads. Each callback stores its result in a field and refreshes only
 * the rows that read that field. reload chooses which requests to start. The scroll listener turns
 * how far the top spacer row has scrolled away into a header alpha through the attached
 * MineUserHolder.
 */
package com.mivarex.store.project.mine

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ViewBinder
import app.callback.ItemIdProvider
import app.callback.ViewBindingTarget
import app.lib.loadmore.LoadMoreHelper
import app.context.ModuleHub
import app.request.base.LoadRequest
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.HomeApi
import app.store.api.shop.ShopApi
import app.analytics.JumpHelper
import app.network.config.ApiServiceFactory
import app.ui.base.LoadingView
import app.account.AccountManager
import app.ad.ProfileBannerType
import app.mine.layout.MineUserHolder
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.data.request.RecommendPageReq
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.data.response.MineDetailBean
import com.mivarex.store.data.response.MineOrderBean
import com.mivarex.store.data.response.MineUserBean
import com.mivarex.store.data.response.RecommendListBean
import com.mivarex.store.project.mine.holders.MineBannerHolder
import com.mivarex.store.project.mine.holders.MineOrderHolder
import com.mivarex.store.project.mine.holders.MineRecommendListHolder
import com.mivarex.store.project.mine.holders.MineRecommendTitleHolder
import com.mivarex.store.project.mine.holders.MineToolsHolder
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.EmptyHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import app.network.config.AppConfig

class MineModel : BaseViewModel<LoadingView>() {
    /**
     * The response is also applied when the code equals statusUnauthorized, so applyMineDetail
     * still runs with whatever Data that reply carries; null Data clears the cached order and
     * user.
     */
    private val detailLoader: LoadRequest<Any?, ApiResultBean<MineDetailBean>> = RetrofitRequest<Any?, ApiResultBean<MineDetailBean>> { params: Any? ->
        ApiServiceFactory.getService(HomeApi::class.java).getProfile()
    }.setListener { success, code, response, _ ->
        if (success || code == AppConfig.statusUnauthorized) {
            applyMineDetail(response?.Data)
        }
        // Loading is cleared on every outcome, including failures that skip the block above.
        loading.value = false
    }.attach(this)
    private val recommendReq: RecommendPageReq
    private val recommendLoader: LoadRequest<Any?, ApiResultBean<RecommendListBean>>
    private val bannerLoader: LoadRequest<Any?, ApiResultBean<List<AdInfoBean>>>
    private val loadMoreHelper: LoadMoreHelper

    init {
        recommendReq = RecommendPageReq(RecommendPageReq.getTypeMine())
        recommendLoader = RetrofitRequest<Any?, ApiResultBean<RecommendListBean>> { params: Any? ->
            recommendReq.page = pageIndex + 1
            ApiServiceFactory.getService(ShopApi::class.java).getRecommendList(recommendReq)
        }.setListener { success, code, response, _ ->
            if (success) {
                // 加载成功
                pageIndex = recommendReq.page
                // Missing Data or a null hasMore result counts as more available, because only an
                // explicit false stops paging.
                val hasMore = response?.Data?.hasMore(recommendReq) != false
                // Passes the total item count loaded so far: page 3 with pageSize 20 and 7 items
                // returned gives 2 * 20 + 7 = 47.
                loadMoreHelper.onPageLoaded(
                    (recommendReq.page - 1) * recommendReq.pageSize +
                            (response?.Data?.list?.size ?: 0), hasMore
                )
                // Rows 4 and 5 read recommendLoader.result when bound, so both must be rebound
                // after a page arrives.
                adapter.notifyItemChanged(4)
                adapter.notifyItemChanged(5)
            } else {
                // 加载失败
                loadMoreHelper.onLoadFailed()
            }
            loading.value = false
        }.attach(this)
        // Failures are ignored here; bannerAds keeps its previous value.
        bannerLoader = RetrofitRequest<Any?, ApiResultBean<List<AdInfoBean>>> {
            ApiServiceFactory.getService(HomeApi::class.java).getAdList(
                ProfileBannerType.path
            )
        }.setListener { success, code, response, _ ->
            if (success) {
                // 加载成功
                bannerAds = response?.Data
                adapter.notifyItemChanged(3)
            }
        }.attach(this)
        // recommendLoader's listener reads loadMoreHelper, which is only assigned here, after that
        // listener was built.
        loadMoreHelper = LoadMoreHelper(BSLoadMoreView(ModuleHub.getAppContext()))
    }

    /**
     * These properties initialize after the init block above, in declaration order; the request
     * callbacks only read them when they run later.
     */
    private val headerHeight = JumpHelper.dpToPx(148).toInt()
    private var pageIndex = 0
    private var userInfo: MineUserBean? = null
    private var orderInfo: MineOrderBean? = null
    private var bannerAds: List<AdInfoBean>? = null
    var listener: MineUserHolder? = null
    val scrollAlpha = MutableLiveData(1.0f)
    val adapter = RecyclerViewAdapter<Int>()
    val loading = MutableLiveData(false)
    /**
     * Pull-to-refresh forces the recommendation list back to page 1.
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener { reload(true) }
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Does nothing until a MineUserHolder is attached, or before the first row has been
            // measured.
            val holder = listener ?: return
            val childAt = recyclerView.getChildAt(0) ?: return
            if (childAt.measuredHeight == 0) {
                return
            }
            val newOffset: Float
            // Type 0 is the spacer row, so the offset is how far it has scrolled off: height 400
            // with bottom 250 gives 150. Any other top row passes Int.MAX_VALUE as fully scrolled,
            // and a returned 0.25 yields alpha 0.75.
            if (recyclerView.getChildViewHolder(childAt).itemViewType == 0) {
                // 第一项
                newOffset = holder.applyScroll(childAt.measuredHeight - childAt.bottom)
            } else {
                newOffset = holder.applyScroll(Int.MAX_VALUE)
            }
            scrollAlpha.value = 1 - newOffset
        }
    }

    init {
        recommendLoader.setData(recommendReq)
        // A load-more request starts the next page only when the loader is idle; otherwise the
        // helper is told the load failed.
        loadMoreHelper.setLoadMoreAction { if (recommendLoader.isIdle) recommendLoader.loadWithFlags(1) else loadMoreHelper.onLoadFailed() }
        adapter.setItemIdProvider(object : ItemIdProvider {
            // Ids and types both equal the position, so each of the six rows gets its own holder
            // class.
            override fun getItemId(position: Int): Long = position.toLong()

            override fun getItemType(position: Int): Int = position
        })
            .setViewHolderFactory(object : ViewBinder {
                // Types 0 and 2 receive no data here.
                override fun bind(target: ViewBindingTarget<View>?, type: Int, position: Int, data: Any?) {
                    when (type) {
                        1 -> {
                            target?.onBindData(orderInfo, position)
                        }
                        3 -> {
                            target?.onBindData(bannerAds, position)
                        }
                        4, 5 -> {
                            if (target != null) {
                                // Rows 4 and 5 both get the latest page result, which is null
                                // before the first success.
                                val listData = recommendLoader.result?.Data
                                target.onBindData(listData, position)
                            }
                        }
                    }
                }

                override fun create(parent: View, type: Int): ViewBindingTarget<View>? {
                    return when (type) {
                        // Spacer row sized with headerHeight (148dp) that the scroll listener
                        // measures.
                        0 -> EmptyHolder(parent.context, headerHeight, ViewGroup.LayoutParams.MATCH_PARENT)
                        1 -> MineOrderHolder(parent as ViewGroup)
                        2 -> MineToolsHolder(parent as ViewGroup)
                        3 -> MineBannerHolder(parent as ViewGroup)
                        4 -> MineRecommendTitleHolder(parent as ViewGroup)
                        5 -> MineRecommendListHolder(parent as ViewGroup)
                        else -> null
                    }
                }
            })
        adapter.apply {
            // The footer follows the six rows and shows the load-more state.
            setFooter(loadMoreHelper)
            addData(0)
            addData(1)
            addData(2)
            addData(3)
            addData(4)
            addData(5)
        }
    }

    private fun applyMineDetail(d: MineDetailBean?) {
        // The previous values are captured first, so a row is refreshed when data appears or when
        // existing data is cleared, but not when it stays null, as on repeated logged-out reloads.
        val isOrderNull = orderInfo == null
        orderInfo = d?.orderInfo
        val isUserNull = userInfo == null
        userInfo = d?.userInfo
        if (orderInfo != null || !isOrderNull) {
            adapter.notifyItemChanged(1)
        }
        if (userInfo != null || !isUserNull) {
            listener?.bindUser(userInfo)
        }
        // Banner ads are replaced only when details exist, so a null d keeps ads fetched by
        // bannerLoader.
        d?.let {
            bannerAds = it.bannerAd
            adapter.notifyItemChanged(3)
        }
    }

    fun reload(refreshList: Boolean) {
        // Logged-out users get details cleared and banner ads fetched. For logged-in users, the
        // profile is requested only when that loader is idle, with the loading flag raised.
        if (!AccountManager.isLoggedIn()) {
            applyMineDetail(null)
            bannerLoader.loadWithFlags(3)
        } else if (detailLoader.isIdle) {
            this.loading.value = true
            detailLoader.loadWithFlags(129)
        }
        val result = recommendLoader.result
        // The list reloads from page 1 when forced, never loaded, or when the last load failed,
        // but only if no load is running.
        if (refreshList || result == null || !result.isSuccess) {
            if (recommendLoader.isIdle) {
                pageIndex = 0
                recommendLoader.loadWithFlags(1)
            }
        }
    }
}
