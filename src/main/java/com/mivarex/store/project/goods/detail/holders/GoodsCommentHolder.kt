/*
 * Shows a comment section: a title with the comment total, a horizontal preview of the first
 * comments, and a "more" view pulled in by swiping past the list's end. Binding takes the comment
 * page for the selected SKU, and ItemFactory builds each row as a GoodsCommentItemHolder. Row
 * taps, title taps and a full swipe all go through openMore, which does nothing until
 * onReceiveExtra has stored a GoodsDetailView.
 */
package com.mivarex.store.project.goods.detail.holders

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.timer.RateLimiter
import app.timer.ClickHandler
import app.analytics.JumpHelper
import app.goods.detail.GoodsDetailView
import app.goods.detail.tab.GoodsTabItem
import app.goods.detail.tab.TitleProvider
import com.mivarex.store.data.response.GoodsCommentBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class GoodsCommentHolder(parent: ViewGroup, clickCallback: View.OnClickListener) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_comment), TitleProvider {

    private val titleView = findView(R.id.tvTitle) as TextView
    private val moreView = findView(R.id.tvMore) as TextView
    private val commentList = findView(R.id.rvComments) as RecyclerView

    private val adapter = RecyclerViewAdapter<GoodsCommentBean>()
    private var callback: GoodsDetailView? = null

    private val maxPreviewCount = 5
    /**
     * Resting offset of the "more" view, and the furthest the list slides left.
     */
    private val maxSwipeOffset = JumpHelper.dpToPx(40)
    /**
     * Smallest move that counts as a swipe, and how close to fully shown the "more" view must be
     * when the finger lifts.
     */
    private val swipeThreshold = JumpHelper.dpToPx(2)
    private var pageKey: String = ""

    private val clickLimiter = RateLimiter(500L)

    init {
        commentList.layoutManager = SafeLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // Tapping any row opens the whole comment list, not a single comment.
        adapter.setViewHolderFactory(ItemFactory()).setItemClickListener { _, _ ->
            openMore()
        }
        commentList.adapter = adapter
        titleView.setOnClickListener(object: ClickHandler() {
            override fun onSingleClick(view: View) {
                openMore()
                // The outer listener still runs when the limiter turned the open down.
                clickCallback.onClick(view)
            }
        })

        // State shared across touch events by the listener closure: showMore is worked out again
        // for each event, and lastX holds the previous event's raw X.
        var showMore = false
        var lastX = -1f
        commentList.setOnTouchListener { view, motionEvent ->
            showMore = false
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                lastX = motionEvent.rawX
            }
            // lastX is refreshed at the end of each call, so dx is the move since the previous
            // event, and 0 on DOWN.
            var dx = motionEvent.rawX - lastX
            // The reveal starts only once the list cannot scroll further toward its end; before
            // that the list scrolls as usual.
            if (!commentList.canScrollHorizontally(1)) {
                if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                    // Both views shift by the same dx within their ranges; from rest, dx = -10
                    // puts the list at -10 and the "more" view at maxSwipeOffset - 10.
                    commentList.translationX = max(min(commentList.translationX + dx, 0f), -maxSwipeOffset)
                    moreView.translationX = min(maxSwipeOffset, max(0f, moreView.translationX + dx))
                    showMore = moreView.translationX < maxSwipeOffset
                } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                    // This runs before the reset below, so the position at release decides whether
                    // the comments open.
                    if (moreView.translationX < swipeThreshold) {
                        openMore()
                    }
                }
            }
            // Every event snaps both views back to rest, except a move that leaves the "more" view
            // partly shown.
            if (!showMore) {
                commentList.translationX = 0f
                moreView.translationX = maxSwipeOffset
            }

            // 发生滑动时需要拦截事件， 禁止滑动外层
            if (motionEvent.action == MotionEvent.ACTION_MOVE && abs(motionEvent.rawX - lastX) >= swipeThreshold) {
                itemView.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                itemView.parent.requestDisallowInterceptTouchEvent(showMore)
            }

            if (motionEvent.action != MotionEvent.ACTION_DOWN) {
                lastX = motionEvent.rawX
            }

            // Returning true consumes the event, so the list does not also scroll while the "more"
            // view is pulled.
            showMore
        }
    }

    private fun openMore() {
        if (clickLimiter.canClick()) {
            callback?.openComments()
        }
    }

    override fun onReceiveExtra(callback: Any?, type: Int) {
        // Other callback types leave the stored view as it was.
        if (callback is GoodsDetailView) {
            this.callback = callback
        }
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is GoodsTabItem) {
            val sku = data.goodsInfo.selectedItem?.skuCode ?: ""
            val pageData = data.goodsInfo.commentMap?.get(sku)
            val list = pageData?.list as List<GoodsCommentBean>?
            if (list == null || list.isEmpty()) {
                titleView.visibility = View.GONE
                moreView.visibility = View.GONE
                commentList.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                moreView.visibility = View.VISIBLE
                commentList.visibility = View.VISIBLE
                // Shows the page total, not the preview size: a total of 12 still lists only five
                // rows.
                titleView.text = itemView.context.getString(R.string.bsstore_goods_user_evaluation_format, "${pageData?.total}")
                adapter.getDataList().clear()
                for (bean in list) {
                    adapter.addData(bean)
                    // Stops at maxPreviewCount; the clear above keeps rows from an earlier bind
                    // out of the list.
                    if (adapter.size == maxPreviewCount) {
                        break
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
        super.onBindData(data, position)
    }

    override fun getTitle(): String {
        return "COMMENT"
    }

    class ItemFactory : ViewBinder {
        override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
            return GoodsCommentItemHolder(parent as ViewGroup)
        }

        override fun bind(target: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {}
    }
}
