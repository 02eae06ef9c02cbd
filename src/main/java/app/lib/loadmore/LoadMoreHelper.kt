/*
 * Tracks loading, more-pages and failure flags and calls onLoadMore from a scroll listener that
 * attachTo registers. A trigger sets loading until finishLoad or loadFailed clears it, so a page
 * is requested once per trigger. Once hasMore is false, nothing fires until reset.
 */
package app.lib.loadmore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.helper.FooterController
import com.mivarex.store.common.views.BSLoadMoreView

/**
 * 加载更多：作为适配器的底部视图，滑到底部（底部视图出现在列表中）时回调加载下一页。
 * 加载失败后，只有真正的滑动才再次触发，布局刷新不会自动重试。
 */
class LoadMoreHelper(private val loadMoreView: BSLoadMoreView) : FooterController,
    FooterController.FooterHolder {
    private var onLoadMore: (() -> Unit)? = null
    private var loading = false
    private var hasMore = true
    private var failed = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // RecyclerView also reports a scroll of 0,0 after a layout pass. After a failure those
            // calls are skipped, and only a scroll with movement retries.
            if (loading || !hasMore || (failed && dx == 0 && dy == 0)) return
            // The footer's parent is the list only while RecyclerView has it laid out, which is
            // the reached-bottom test.
            if (loadMoreView.parent !== recyclerView) return
            loading = true
            failed = false
            loadMoreView.onLoading()
            onLoadMore?.invoke()
        }
    }

    fun setOnLoadMore(listener: () -> Unit) {
        onLoadMore = listener
    }

    fun setOnLoadMoreListener(listener: () -> Unit) = setOnLoadMore(listener)
    fun setLoadMoreListener(listener: () -> Unit) = setOnLoadMore(listener)
    fun setLoadMoreAction(listener: () -> Unit) = setOnLoadMore(listener)

    /**
     * 一页加载完成，count 为已加载的条数，hasMore 为是否还有下一页
     */
    fun finishLoad(count: Int, hasMore: Boolean) {
        // count is ignored; only hasMore affects later triggers.
        loading = false
        failed = false
        this.hasMore = hasMore
        loadMoreView.onComplete(hasMore)
    }

    /**
     * Aliases of finishLoad with the same effect.
     */
    fun finishLoading(count: Int, hasMore: Boolean) = finishLoad(count, hasMore)
    fun setLoadedState(count: Int, hasMore: Boolean) = finishLoad(count, hasMore)
    fun onPageLoaded(count: Int, hasMore: Boolean) = finishLoad(count, hasMore)
    fun setLoadState(count: Int, hasMore: Boolean) = finishLoad(count, hasMore)
    fun updateState(count: Int, hasMore: Boolean) = finishLoad(count, hasMore)

    fun loadFailed() {
        loading = false
        failed = true
        // hasMore is kept, so a failure does not stop a later scroll from retrying.
        loadMoreView.onComplete(hasMore)
    }

    fun onLoadFailed() = loadFailed()
    fun setLoadError() = loadFailed()

    fun reset() {
        // Use this when reloading from the first page. It re-enables triggers after the last page
        // has been reached.
        loading = false
        failed = false
        hasMore = true
        loadMoreView.onInit()
    }

    override fun getFooterHolder(): FooterController.FooterHolder = this

    override fun getItemView(): View = loadMoreView

    override fun attachTo(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun detachFrom(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
    }
}
