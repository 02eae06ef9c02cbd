/*
 * Sets the spacing around each child of a HomeHolder's inner list from its row and column in the
 * grid. It acts only when the list's adapter is a HomeHolderAdapter, whose data list and
 * showImageMargin flag it reads. Images get no spacing when the margin flag is off; otherwise
 * outer edges get none and inner edges split a gap between neighbours.
 */
package com.mivarex.store.project.home.holders

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import com.mivarex.store.data.response.HomeImageItemBean

class HomeHolderSpaceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        if (adapter !is HomeHolder.HomeHolderAdapter) return
        val position = parent.getChildAdapterPosition(view)
        // A linear list is treated as a single column.
        val column = if (parent.layoutManager is GridLayoutManager) {
            (parent.layoutManager as GridLayoutManager).spanCount
        } else {
            1
        }
        if (adapter.dataList[position] is HomeImageItemBean && !adapter.showImageMargin) {
            outRect.set(0, 0, 0, 0)
        } else {
            // Example: 5 items in 2 columns, position 3 gives row 1, column 1, and count = (5 + 1)
            // / 2 = 3 rows.
            val row = position / column
            val col = position % column
            val count = (adapter.getSize() + column - 1) / column

            val textDecoration = JumpHelper.dpToPx(4).toInt()
            var offset = JumpHelper.dpToPx(8).toInt()
            // With more than two columns the 8dp gap is split into thirds; with two or fewer,
            // offset is 2dp, so the column gap is 2 × 2dp + 2 × 2dp = 8dp.
            if (column > 2) {
                offset /= 3
            } else {
                offset = JumpHelper.dpToPx(2).toInt()
            }

            val left: Int
            val right: Int
            val top: Int
            val bottom: Int

            // A single row touches both the top and bottom edge, so it gets no vertical spacing.
            if (row == 0 && row == count - 1) {
                top = 0
                bottom = 0
            } else {
                // Inner rows get 4dp above and below, giving 8dp between two rows.
                top = if (row == 0) {
                    0
                } else {
                    textDecoration
                }
                bottom = if (row == count - 1) {
                    0
                } else {
                    textDecoration
                }
            }
            // the first column gets no left offset, the last column no right offset
            if (col == 0 && col == column - 1) {
                left = 0
                right = 0
            } else {
                // Each inner gap totals three offsets (2 + 1 or 1 + 2). With three columns,
                // columns 0 and 1 are separated by 2×offset + offset, and columns 1 and 2 by
                // offset + 2×offset.
                left = if (col == 0) {
                    0
                } else if (col == column - 1) {
                    offset * 2
                } else {
                    offset
                }
                right = if (col == 0) {
                    offset * 2
                } else if (col == column - 1) {
                    0
                } else {
                    offset
                }
            }
            outRect.set(left, top, right, bottom)
        }
    }
}
