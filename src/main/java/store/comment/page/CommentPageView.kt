/*
 * Shows a paged, pull-to-refresh list of goods comments. onCreate picks one of two RetrofitRequest
 * loaders, either by SPU id or by SKU code, and stores it in commentLoader, which refresh, retry
 * and the load-more footer all use. Both loaders share commentRequest, and their mappers set its
 * page to currentPage + 1 before each call, so currentPage decides which page comes next.
 * loadFirstPage resets it to 0, and handleResult moves it to the page just fetched, then replaces
 * or appends the adapter data and updates the footer, spinner and overlay.
 */
package store.comment.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.lib.loadmore.LoadMoreHelper
import app.timer.ClickHandler
import app.request.base.LoadRequest
import callback.Mapper
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.ShopApi
import app.ui.base.BaseLoadingActivity
import app.network.config.ApiServiceFactory
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.data.request.CommentPageReq
import com.mivarex.store.data.response.GoodsCommentBean
import com.mivarex.store.data.response.GoodsCommentPageBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.comment.GoodsCommentHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import retrofit2.Call

class CommentPageView : BaseLoadingActivity() {
    private val refreshLayout: SwipeRefreshLayout = find(R.id.sflRefresh)
    private val recyclerView: RecyclerView = find(R.id.rvList)
    private val loadMoreHelper: LoadMoreHelper = LoadMoreHelper(BSLoadMoreView(context))
    private val loadingView: BSLoadingView = BSLoadingView(context)
    private val adapter = RecyclerViewAdapter<GoodsCommentBean>()
    private val commentRequest = CommentPageReq()
    /**
     * This is assigned in onCreate, and the refresh and load-more listeners set up in init read
     * it, so they must not fire before onCreate has run.
     */
    private lateinit var commentLoader: LoadRequest<*,*>
    private val skuCommentLoader = RetrofitRequest(Mapper<CommentPageReq, Call<ApiResultBean<GoodsCommentPageBean>>> { params ->
        params.page = currentPage + 1
        return@Mapper ApiServiceFactory.getService(ShopApi::class.java).getCommentList(params)
    }).setListener { succeed: Boolean, errorCode: Int, bean: ApiResultBean<GoodsCommentPageBean>?, _: String? ->
        handleResult(succeed, errorCode, bean)
    }.attach(host)

    private val spuCommentLoader = RetrofitRequest(Mapper<CommentPageReq, Call<ApiResultBean<GoodsCommentPageBean>>> { params ->
        params.page = currentPage + 1
        return@Mapper ApiServiceFactory.getService(ShopApi::class.java).getBatchComments(params)
    }).setListener { succeed: Boolean, errorCode: Int, bean: ApiResultBean<GoodsCommentPageBean>?, _: String? ->
        handleResult(succeed, errorCode, bean)
    }.attach(host)

    private var currentPage = 0
    private var specText: String? = null

    init {
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = SafeLinearLayoutManager(context)
        adapter.setFooter(loadMoreHelper)
        // This is skipped while a request is running, and currentPage is left unchanged, so the
        // mapper asks for the page after the last one loaded.
        loadMoreHelper.setOnLoadMoreListener {
            if (commentLoader.isIdle()) {
                commentLoader.loadWithFlags(1)
            }
        }
        adapter.setViewHolderFactory(object : ViewBinder {
            override fun bind(holder: ViewBindingTarget<View>?, type: Int, position: Int, data: Any?) {
                // Each holder gets the page-wide specText and its position, not the data argument.
                holder?.onBindData(specText, position)

            }

            override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                return GoodsCommentHolder(parent as ViewGroup)

            }
        })
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            loadFirstPage()
        }
        skuCommentLoader.setData(commentRequest)
        spuCommentLoader.setData(commentRequest)
    }

    private fun handleResult(succeed: Boolean, errorCode: Int, bean: ApiResultBean<GoodsCommentPageBean>?) {
        //请求结束
        if (succeed) {
            if (bean != null) {
                // commentRequest.page still holds the number the mapper set for this call, so it
                // becomes the last loaded page.
                currentPage = commentRequest.page
                val data = bean.Data
                val dataStart: Int
                var itemCount: Int
                if (currentPage == 1) {
                    dataStart = 0
                    adapter.setDataList(data?.list)
                    itemCount = adapter.getSize()
                } else {
                    // In the append case, for example 10 rows shown and 10 more arriving,
                    // dataStart is 10, the size becomes 20 and itemCount is 10, so rows 10 to 19
                    // are notified as inserted.
                    dataStart = adapter.dataList.size
                    adapter.addDataList(data?.list)
                    itemCount = adapter.getSize() - dataStart
                }
                if (currentPage == 1) adapter.notifyDataSetChanged() else adapter.notifyItemRangeInserted(dataStart, itemCount)
                // The footer gets the total row count and whether the server reports more pages
                // for this request; a missing Data counts as no more pages.
                loadMoreHelper.finishLoad(adapter.dataList.size, data != null && data.hasMore(commentRequest))
            } else {
                loadingView.showError(700)
            }
        } else {
            loadMoreHelper.loadFailed()
        }
        // The refresh spinner stops whatever the outcome.
        refreshLayout.isRefreshing = false
        // The overlay only reacts while it is still visible, so once the first load has hidden it,
        // later load-more failures leave it hidden and show only through
        // loadMoreHelper.loadFailed.
        if (loadingView.visibility == View.VISIBLE) {
            if (succeed && bean != null) {
                loadingView.hide()
            } else {
                loadingView.showError(errorCode)
            }
        }
    }

    private fun loadFirstPage() {
        if (commentLoader.isIdle()) {
            // Resetting to 0 makes the mapper request page 1, which handleResult treats as a full
            // replace; a call made while a request is running does nothing.
            currentPage = 0
            commentLoader.loadWithFlags(1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bsstore_comment_layout_goods
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootLayout.addDecoration(loadingView, 999)
        commentRequest.skuCode = viewParams.getString("PARAMS_CODE")
        commentRequest.spuId = viewParams.getLong("PARAMS_ID")
        // Comments by SPU when an id is given, otherwise by SKU
        if ((commentRequest.spuId ?: 0L) > 0L) {
            commentLoader = spuCommentLoader
        } else {
            commentRequest.spuId = null
            commentLoader = skuCommentLoader
        }
        getTitleBar()?.getTitle()?.setText(context.getString(R.string.bsstore_comment_goods_comment_page_title))
        specText = viewParams.getString("PARAMS_TYPE")

        loadingView.setRetryClick(object : ClickHandler() {
            override fun onSingleClick(view: View?) {
                loadingView.showLoading()
                loadFirstPage()
            }
        })
        loadingView.showLoading()
        loadFirstPage()
    }
}
