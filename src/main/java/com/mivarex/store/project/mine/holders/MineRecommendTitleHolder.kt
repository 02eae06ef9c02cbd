/*
 * Shows the recommendation title above the goods grid, using the bean's title when total is above
 * zero and hiding the row for null data or a total of zero or less.
 */
package com.mivarex.store.project.mine.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.store.data.response.RecommendListBean
import com.mivarex.store.main.R
import com.drametro.rvexpand.ItemHolder

class MineRecommendTitleHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.item_mine_recommend_title) {
    override fun onBindData(data: Any?, position: Int) {
        if (data == null) {
            itemView.visibility = View.GONE
        } else if (data is RecommendListBean) {
            if (data.total > 0) {
                // The layout's root view must be a TextView, because the title is set on itemView
                // cast directly.
                itemView.visibility = View.VISIBLE
                (itemView as TextView).text = data.title
            } else {
                itemView.visibility = View.GONE
            }
        }
        super.onBindData(data, position)
    }
}
