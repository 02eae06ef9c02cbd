/*
 * Binds SearchHotWordBean items into IconTextView rows inflated from item_search_hot_word, setting
 * an image height of 13, the bean's label icon and its word.
 */
package com.mivarex.store.project.search

import android.view.View
import android.view.ViewGroup
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import com.mivarex.store.data.response.SearchHotWordBean
import com.mivarex.store.main.R
import com.drametro.rvexpand.ItemHolder
import com.drametro.views.IconTextView

class HotWordItemBinder : ViewBinder {
    override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {

        // Rows that are not IconTextViews, or data that is not a SearchHotWordBean, are skipped
        // without changing the view.
        val text = holder?.root as? IconTextView ?: return

        val bean = data as? SearchHotWordBean ?: return

        text.setImageHeight(13)
        text.setImage(bean.labelResId, 2)
        text.setText(bean.word)
    }

    override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
        return ItemHolder(
            (parent as ViewGroup),
            R.layout.item_search_hot_word
        )
    }
}
