/*
 * View callback for the category page's hot search words, plus loading state.
 */
package store.category.page

import app.ui.base.LoadingView
import com.mivarex.store.data.response.SearchHotWordBean

interface HotWordsView : LoadingView {
    fun setHotWords(words: List<SearchHotWordBean?>?)
}
