/*
 * Shows a paged, two-column list of goods for one group, with pull-to-refresh, a load-more footer
 * and a full-screen loading and error view. onCreate reads the group id and name from the view
 * params and hands the request object to a single loader. That loader builds each call for page
 * currentPage + 1. Its listener commits the page number, replaces or appends the list, updates the
 * footer and clears the spinners. Refresh, retry and the first load reset currentPage to 0, so the
 * next request is page 1; load-more does not reset it, so it fetches the following page.
 */
package com.mivarex.store.project.group

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.lib.loadmore.LoadMoreHelper
import callback.Mapper
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.ShopApi
import app.ui.base.BaseLoadingActivity
import app.network.config.ApiServiceFactory
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSEmptyView
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.data.request.GoodsGroupPageReq
import com.mivarex.store.data.response.RecommendGoodsBean
import com.mivarex.store.data.response.RecommendListBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import retrofit2.Call

class GoodsGroupLayout : BaseLoadingActivity() {
    /**
     * Last page loaded successfully, where 0 means none. Only the success branch advances it, so
     * after a failed request the same page is asked for again.
     */
    private var currentPage = 0
    private val refreshLayout: SwipeRefreshLayout = find(R.id.sflRefresh)
    private val goodsList: RecyclerView = find(R.id.rvGoods)
    private val loadingView = BSLoadingView(getContext())
    private val loadMoreHelper = LoadMoreHelper(BSLoadMoreView(getContext()))
    private val adapter = RecyclerViewAdapter<RecommendGoodsBean>()
    private val pageRequest = GoodsGroupPageReq(0L)
    private val pageLoader = RetrofitRequest<GoodsGroupPageReq, ApiResultBean<RecommendListBean>>(Mapper<GoodsGroupPageReq, Call<ApiResultBean<RecommendListBean>>> { request ->
        request.page = currentPage + 1
        ApiServiceFactory.getService(ShopApi::class.java).getGroupGoods(request)
    }).setListener { successful, errorCode, data, message ->
        if (successful) {
            currentPage = pageRequest.page
            // Page 1 replaces the list and takes the title from the response, overriding the name
            // passed in; later pages append.
            if (currentPage == 1) {
                getTitleBar()?.title?.setText(data?.Data?.title)
                adapter.setDataList(data?.Data?.list)
            } else {
                adapter.addDataList(data?.Data?.list)
            }
            // More pages are assumed unless hasMore returns false, so a null Data leaves the
            // footer able to load again.
            loadMoreHelper.finishLoading(adapter.dataList.size, data?.Data?.hasMore(pageRequest) != false)
            adapter.notifyDataSetChanged()
        } else {
            loadMoreHelper.loadFailed()
        }
        // The full-screen view is visible only during the first load or a retry; failures on later
        // pages show only in the footer.
        if (loadingView.visibility == View.VISIBLE) {
            if (successful) {
                loadingView.hide()
            } else {
                loadingView.showError(errorCode)
            }
        }
        refreshLayout.isRefreshing = false
    }.attach(host)

    override fun getLayoutId(): Int {
        return R.layout.bsstore_goods_group_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageRequest.groupId = getViewParams().getLong("PARAMS_ID")
        getTitleBar()?.title?.setText(getViewParams().getString("PARAMS_NAME"))
        pageLoader.setData(pageRequest)
        refreshLayout.setOnRefreshListener {
            // While a request is running, a refresh is dropped and its spinner is stopped at once
            // instead of being queued.
            if (pageLoader.isIdle()) {
                currentPage = 0
                pageLoader.start()
            } else {
                refreshLayout.isRefreshing = false
            }
        }
        loadMoreHelper.setLoadMoreListener {
            if (pageLoader.isIdle()) {
                pageLoader.start()
            }
        }
        rootLayout.addDecoration(loadingView, 999)
        goodsList.layoutManager =
            SafeGridLayoutManager(getContext(), 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Only position getSize() - 1 spans both columns, and every other item
                        // takes one. For example, with getSize() 5, positions 0 to 3 fill two rows
                        // and position 4 fills a whole row.
                        return if (position == adapter.getSize() - 1) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }
        adapter.setEmptyView(BSEmptyView(getContext()).also {
            it.tvHint.text = getContext().getString(R.string.bsstore_goods_group_list_empty)
        })
        adapter.setFooter(loadMoreHelper)
        adapter.setViewHolderFactory(GoodsItemHolderFactory())
        goodsList.itemAnimator = null
        goodsList.adapter = adapter
        loadingView.setRetryClick {
            loadingView.showLoading()
            currentPage = 0
            pageLoader.start()
        }
        currentPage = 0
        loadingView.showLoading()
        pageLoader.start()
    }

    /**
     * Creates each holder with a fixed location label; bind does nothing here, so the data is
     * shown only by whatever the holder does itself.
     */
    class GoodsItemHolderFactory : ViewBinder {

        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return GoodsItemViewHolder(parent as ViewGroup, "商品分组")
        }

        override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {

        }
    }
}
