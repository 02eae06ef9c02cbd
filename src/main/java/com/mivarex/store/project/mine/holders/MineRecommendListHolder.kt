/*
 * Shows recommended goods as a two-column grid, and the row itself is a RecyclerView created in
 * code. GoodsHolderFactory creates the goods cells. onBindData either replaces the grid's list for
 * the first page, or appends later pages and notifies only the new range. Null data, or a bean
 * with a total of zero or less, hides the row.
 */
package com.mivarex.store.project.mine.holders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import com.mivarex.store.data.response.RecommendGoodsBean
import com.mivarex.store.data.response.RecommendListBean
import com.mivarex.store.project.group.GoodsItemViewHolder
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager

class MineRecommendListHolder(parent: ViewGroup) : ItemHolder(RecyclerView(parent.context)) {

    private val adapter = RecyclerViewAdapter<RecommendGoodsBean>()
    private var pageIndex = 0


    init {
        // Height wraps content, so the nested grid grows with its items.
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adapter.setViewHolderFactory(GoodsHolderFactory())
        val rv = itemView as RecyclerView
        rv.layoutManager = SafeGridLayoutManager(rv.context, 2)
        rv.adapter = adapter
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data == null) {
            itemView.visibility = View.GONE
        } else if (data is RecommendListBean) {
            if (data.total > 0) {
                itemView.visibility = View.VISIBLE
                if (data.isFirstPage()) {
                    adapter.setDataList(data.list)
                    adapter.notifyDataSetChanged()
                } else {
                    // The size is read before addDataList, so it is the index of the first
                    // appended item. The size afterwards minus this value is the number of items
                    // appended.
                    val position = adapter.getSize()
                    adapter.addDataList(data.list)
                    adapter.notifyItemRangeInserted(position, adapter.getSize() - position)
                    // The second argument is used as an item count. For example, with 10 items
                    // before and 10 appended, it covers positions 10 to 19, the appended items.
                    adapter.notifyItemRangeChanged(position, adapter.getSize() - position)
                }
            } else {
                itemView.visibility = View.GONE
            }
        }
        super.onBindData(data, position)
    }

    class GoodsHolderFactory : ViewBinder {
        /**
         * bind is left empty, so this factory only creates cells. Each cell is a
         * GoodsItemViewHolder that gets the parent cast to ViewGroup and a fixed label.
         */
        override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {}


        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return GoodsItemViewHolder(parent as ViewGroup, "我的")
        }
    }
}
