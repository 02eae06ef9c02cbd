/*
 * Binds search-history entries into TextView rows inflated from item_search_history, shortening
 * text longer than nine characters; a row whose root is not a TextView is left untouched.
 */
package com.mivarex.store.project.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import com.mivarex.store.main.R
import com.drametro.rvexpand.ItemHolder

class HistoryItemBinder : ViewBinder {
    override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
        val textView = holder?.root as? TextView
        if (textView != null) {
            var text = data?.toString()
            // Ten characters 'abcdefghij' become 'abcdefghi' plus the ellipsis string; exactly
            // nine characters are shown unchanged.
            if (text != null && text.length > 9) {
                text = text.substring(0, 9) + textView.context?.getString(R.string.ellipsis_symbol)
            }
            textView.setText(text)
        }
    }

    override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
        return ItemHolder(
            parent as ViewGroup, R.layout.item_search_history
        )
    }
}
