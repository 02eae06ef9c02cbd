/*
 * Runs one paged list of coupons for a single status, shown as a page of the outer pager. A shared
 * CouponMinePageReq holds the status. pageLoader turns it into a Retrofit call for the next page,
 * and onPageResult replaces or appends the adapter data and updates the load-more footer.
 * Pull-to-refresh, load-more, a changed status and a failed earlier load each reset or advance
 * currentPage and then call loadWithFlags(1). Each coupon row is restyled from the request's
 * status when it is bound.
 */
package com.mivarex.store.project.coupon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ViewBinder
import app.callback.Lifecycle
import app.callback.ViewBindingTarget
import app.request.base.LoadRequest
import callback.Mapper
import app.request.retrofit.RetrofitRequest
import app.lib.loadmore.LoadMoreHelper
import app.network.config.ApiServiceFactory
import app.store.api.shop.ShopApi
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSEmptyView
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.data.request.CouponMinePageReq
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.CouponListBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import retrofit2.Call

class CouponPageViewHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.bsstore_coupon_item_page), Lifecycle {

    private val refreshLayout: SwipeRefreshLayout
    private val recyclerView: RecyclerView
    private val adapter: RecyclerViewAdapter<CouponItemBean>
    private val loadMoreHelper: LoadMoreHelper
    private val request: CouponMinePageReq
    private val pageLoader: LoadRequest<CouponMinePageReq, ApiResultBean<CouponListBean>>
    /**
     * Number of the last page loaded successfully. It is 0 when nothing has loaded, so the next
     * request asks for page 1.
     */
    private var currentPage = 0

    init {
        refreshLayout = findView(R.id.sflRefresh) as SwipeRefreshLayout
        recyclerView = findView(R.id.rvPage) as RecyclerView
        adapter = RecyclerViewAdapter()
        loadMoreHelper = LoadMoreHelper(BSLoadMoreView(parent.context))
        request = CouponMinePageReq(0)
        // The mapper runs on each load, so the page number comes from currentPage at that moment,
        // not from when the loader was built.
        pageLoader = RetrofitRequest(Mapper<CouponMinePageReq, Call<ApiResultBean<CouponListBean>>> { tmp -> CouponPageViewHolder.requestCoupons(this, tmp) })
            .setListener { success, _, result, _ -> CouponPageViewHolder.onPageResult(this, success, result) }
        pageLoader.setData(request)
        adapter.setViewHolderFactory(object : ViewBinder {
            override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                return CouponItemViewHolder(parent as ViewGroup)
            }

            override fun bind(view: ViewBindingTarget<View>?, viewType: Int, position: Int, item: Any?) {
                if (view is CouponItemViewHolder) {
                    // Every row takes this page's status, not a value from its own bean.
                    view.applyStatus(request.couponStatus)
                }
            }
        })
        adapter.setFooter(loadMoreHelper)
        adapter.setEmptyView(BSEmptyView(itemView.context).also {
            it.tvHint.text = itemView.context.getString(R.string.bsstore_coupon_list_empty)
        })
        loadMoreHelper.setOnLoadMore { CouponPageViewHolder.onLoadMore(this) }
        recyclerView.layoutManager = SafeLinearLayoutManager(parent.context)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { CouponPageViewHolder.onRefresh(this) }
    }

    override fun onStart() {
        // Drops any request that is still in flight.
        pageLoader.cancel()
    }

    override fun onEnd() {
        // Retries from page 1 only when no load is running and the last load failed or gave no
        // result. A successful result is left as it is.
        if (pageLoader.isIdle) {
            val result = pageLoader.result
            if (result == null || !result.isSuccess) {
                currentPage = 0
                pageLoader.loadWithFlags(1)
            }
        }
    }

    override fun onBindData(o: Any?, index: Int) {
        // Reloads only when the bound status differs from the current one, so rebinding the same
        // page keeps its list. The refresh spinner shows while page 1 loads.
        if (o is Int && request.couponStatus != o) {
            request.couponStatus = o
            currentPage = 0
            refreshLayout.isRefreshing = true
            pageLoader.loadWithFlags(1)
        }
        super.onBindData(o, index)
    }

    companion object {

        private fun onLoadMore(holder: CouponPageViewHolder) {
            if (holder.pageLoader.isIdle) {
                // Pull-to-refresh is turned off during a load-more, so a refresh cannot reset
                // currentPage while it advances. onPageResult turns it back on.
                holder.refreshLayout.isEnabled = false
                holder.pageLoader.loadWithFlags(1)
            }
        }

        private fun onRefresh(holder: CouponPageViewHolder) {
            holder.currentPage = 0
            holder.pageLoader.loadWithFlags(1)
        }

        private fun requestCoupons(holder: CouponPageViewHolder, params: CouponMinePageReq): Call<ApiResultBean<CouponListBean>> {
            // For example, with currentPage 2 this asks for page 3. After a refresh sets
            // currentPage to 0, it asks for page 1.
            params.page = holder.currentPage + 1
            return ApiServiceFactory.getService(ShopApi::class.java).getMyCoupons(params)
        }

        private fun onPageResult(holder: CouponPageViewHolder, success: Boolean, result: ApiResultBean<*>) {
            if (success) {
                // currentPage advances only on success, so a failed page is requested again next
                // time.
                holder.currentPage = holder.request.page
                if (holder.currentPage == 1) {
                    holder.adapter.setDataList((result.Data as CouponListBean?)?.couponList)
                } else {
                    holder.adapter.addDataList((result.Data as CouponListBean?)?.couponList)
                }
                // More pages are assumed while each page comes back full. With pageSize 10, a page
                // of 10 items keeps load-more on and a page of 7 ends it. A null list counts as 0.
                val total = (result.Data as CouponListBean?)?.couponList?.size ?: 0
                holder.loadMoreHelper.setLoadedState(holder.adapter.dataList.size, total >= holder.request.pageSize)
                holder.adapter.notifyDataSetChanged()
            } else {
                holder.loadMoreHelper.setLoadError()
            }
            // This runs on both success and failure, so the spinner always stops and
            // pull-to-refresh becomes usable again.
            holder.refreshLayout.isEnabled = true
            holder.refreshLayout.isRefreshing = false
        }
    }
}
