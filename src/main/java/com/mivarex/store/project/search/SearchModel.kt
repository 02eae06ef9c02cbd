/*
 * Backs a search screen with LiveData flags and RecyclerView adapters for hot words, history and a
 * two-column result grid. Keyboard, button, history and hot-word input all end in search(), which
 * writes the keyword into the shared searchPageReq and starts searchResultLoader. That loader asks
 * for page currentPage + 1, and its listener replaces or appends results, flips the visibility
 * flags, records the keyword in history and reports SearchEnd. History holds at most eight
 * entries, stored in SharedPrefs as a JSON array, but changes reach storage only when
 * saveHistory() is called.
 */
package com.mivarex.store.project.search

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.timer.ApplicationHolder
import app.network.config.ApiServiceFactory
import app.pageactions.PageActions
import app.lib.loadmore.LoadMoreHelper
import app.prefs.SharedPrefs
import app.store.api.shop.HomeApi
import app.timer.ClickHandler
import app.timer.ViewUtils
import app.toast.Toaster
import app.context.ModuleHub
import app.request.base.LoadRequest
import app.request.retrofit.RetrofitRequest
import callback.Mapper
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.data.request.SearchPageReq
import com.mivarex.store.data.response.RecommendGoodsBean
import com.mivarex.store.data.response.SearchHotWordBean
import com.mivarex.store.data.response.SearchHotWordListBean
import com.mivarex.store.data.response.SearchResultBean
import com.mivarex.store.main.R
import com.mivarex.store.project.group.GoodsItemViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

class SearchModel : BaseViewModel<PageActions?>() {
    /**
     * Screen-state flags: after a successful search, hasResults and emptyState are set as
     * opposites, and hasHotWords is true only when no results are shown.
     */
    val hasResults: MutableLiveData<Boolean>
    val emptyState: MutableLiveData<Boolean>
    val hasHotWords: MutableLiveData<Boolean>
    val historyVisible: MutableLiveData<Boolean>
    val hotWordAdapter: RecyclerViewAdapter<SearchHotWordBean>
    val historyAdapter: RecyclerViewAdapter<String?>
    val historyLayoutManager: FlexboxLayoutManager
    val resultAdapter: RecyclerViewAdapter<RecommendGoodsBean>
    val resultLayoutManager: SafeGridLayoutManager
    val hotWordText: MutableLiveData<String>
    val searchWordInput: MutableLiveData<String>
    val resultTopTip: MutableLiveData<String>
    val editorActionListener: TextView.OnEditorActionListener
    val backListener: ClickHandler
    val searchButtonListener: ClickHandler
    val clearHistoryListener: ClickHandler

    private val hotWordLoader: LoadRequest<Any, ApiResultBean<SearchHotWordListBean?>>
    private val loadMoreController: LoadMoreHelper
    private val searchPageReq: SearchPageReq
    private val searchResultLoader: LoadRequest<SearchPageReq, ApiResultBean<SearchResultBean?>?>
    /**
     * Last page loaded successfully; 0 means none, so the next request asks for page 1.
     */
    private var currentPage = 0
    private var historyDirty = false
    /**
     * Hot word behind the placeholder text; search() may follow its jump target when the input is
     * blank.
     */
    private var selectedHotWord: SearchHotWordBean? = null
    /**
     * Analytics labels sent with SearchStart and SearchEnd; search() and hot-word clicks overwrite
     * them.
     */
    private var currentPageName: String = "搜索页"
    private var searchKeywordType: String = "自然搜索词"

    init {
        hasResults = MutableLiveData(false)
        emptyState = MutableLiveData(false)
        hasHotWords = MutableLiveData(false)
        historyVisible = MutableLiveData(false)
        hotWordAdapter = RecyclerViewAdapter()
        historyAdapter = RecyclerViewAdapter()
        historyLayoutManager = FlexboxLayoutManager(ModuleHub.getContext())
        resultAdapter = RecyclerViewAdapter()
        resultLayoutManager = SafeGridLayoutManager(ModuleHub.getContext(), 2)
        hotWordText = MutableLiveData()
        searchWordInput = MutableLiveData()
        resultTopTip = MutableLiveData()
        // Any editor action, whatever its id or event, starts a search and is reported as handled.
        editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
            search(from = "keyboard")
            true
        }
        backListener = ClearHistoryClickListener()
        searchButtonListener = object : ClickHandler() {
            override fun onClick(v: View?) {
                search(from = "button")
            }
        }
        // Only asks the presenter to reload; the history list itself is emptied by clearHistory().
        clearHistoryListener = object : ClickHandler() {
            override fun onClick(v: View?) {
                presenter?.reloadData()
            }
        }

        // The mapper ignores its input and calls getHotWords(); a failed response leaves the
        // hot-word list and flags as they were.
        hotWordLoader = RetrofitRequest<Any, ApiResultBean<SearchHotWordListBean?>>(Mapper<Any, Call<ApiResultBean<SearchHotWordListBean?>>> { _: Any? ->
            ApiServiceFactory.getService(HomeApi::class.java).getHotWords()
        }
        ).setListener(
            { success: Boolean, _: Int, result: ApiResultBean<SearchHotWordListBean?>, _: String? ->
                if (success) {
                    hotWordAdapter.setDataList(result.Data?.list)
                    if (hotWordAdapter.getSize() > 0) {
                        // Hot words become visible only while no results are shown, so a response
                        // arriving after a search does not cover the result grid.
                        hasHotWords.setValue(hasResults.getValue() != true)
                        hotWordAdapter.notifyDataSetChanged()
                    } else {
                        hasHotWords.setValue(false)
                    }
                }
            }
        ).attach(this)

        loadMoreController = LoadMoreHelper(BSLoadMoreView(ModuleHub.getContext()))

        searchPageReq = SearchPageReq()
        // The page is derived on each call: with currentPage 0 it asks for page 1, after page 3 it
        // asks for page 4. currentPage advances only on success, so a failed load-more retries the
        // same page.
        searchResultLoader = RetrofitRequest<SearchPageReq, ApiResultBean<SearchResultBean?>?>(Mapper<SearchPageReq, Call<ApiResultBean<SearchResultBean?>?>> { request: SearchPageReq ->
            request.page = currentPage + 1
            ApiServiceFactory.getService(HomeApi::class.java).search(request)
        }
        ).setListener(
            { success: Boolean, code: Int, result: ApiResultBean<SearchResultBean?>?, message: String? ->
                var searchResultSum = 0
                var searchResult = "false"
                val keyword = searchPageReq.searchWord
                if (success) {
                    currentPage = searchPageReq.page
                    // Page 1 replaces the list and scrolls the grid to the top; later pages
                    // append.
                    if (currentPage == 1) {
                        resultLayoutManager.scrollToPositionWithOffset(0, 0)
                        resultAdapter.setDataList(result?.Data?.list)
                        resultAdapter.notifyDataSetChanged()
                    } else {
                        // An empty later page changes nothing; otherwise the inserted range starts
                        // at the old size, so 16 items plus 16 new notifies positions 16 to 31.
                        val moreCount = result?.Data?.list?.size ?: 0
                        if (moreCount > 0) {
                            val start = resultAdapter.dataList.size
                            resultAdapter.addDataList(result?.Data?.list)
                            resultAdapter.notifyItemRangeInserted(
                                start,
                                moreCount
                            )
                        }
                    }
                    historyVisible.setValue(false)
                    if (resultAdapter.getSize() > 0) {
                        hasResults.setValue(true)
                        // Counts every loaded item across pages, not only this page, e.g. 32 after
                        // two full pages of 16.
                        searchResultSum = resultAdapter.dataList.size
                        searchResult = "true"
                        resultTopTip.setValue(
                            ModuleHub.getContext().getString(R.string.search_result_top_tip, keyword)
                        )
                        hasHotWords.setValue(false)
                        emptyState.setValue(false)
                    } else {
                        // No items: show the empty state, and fall back to hot words if any were
                        // loaded.
                        hasResults.setValue(false)
                        hasHotWords.setValue(hotWordAdapter.getSize() > 0)
                        emptyState.setValue(true)
                    }
                    // more pages are assumed unless the response explicitly reports none
                    loadMoreController.updateState(
                        resultAdapter.dataList.size,
                        !(result?.Data?.hasMore(searchPageReq) == false)
                    )
                } else {
                    // A failed request resets the load-more footer instead of updating it; the
                    // list keeps its current items.
                    loadMoreController.reset()
                }
                // The keyword is recorded even when the request failed; addToHistory skips null or
                // empty words.
                addToHistory(keyword)
                // SearchEnd carries 'false' and 0 unless a successful response left at least one
                // item in the list.
                if (keyword != null) {
                    reportSearchEnd(currentPageName, searchKeywordType, searchResult, keyword, searchResultSum)
                }
                presenter?.hideLoading(success, code, message)
            }).attach(this)

        resultAdapter.setViewHolderFactory(object : ViewBinder {
            override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
                // Each result cell routes its clicks to reportResultClick through
                // ResultItemClickListener.
                val holder = GoodsItemViewHolder(parent as ViewGroup, "搜索")
                holder.clickListener = ResultItemClickListener(this@SearchModel)
                return holder
            }

            override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
                // 数据源是 RecommendGoodsBean
            }
        })

        // the last position (load-more footer) spans the full row
        resultLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 2 equals the span count given to resultLayoutManager, so that position fills the
                // row; with getSize() 17, position 16 spans both columns.
                if (position == resultAdapter.getSize() - 1) {
                    return 2
                }
                return 1
            }

        })

        resultAdapter.setFooter(loadMoreController)
        // The footer starts searchResultLoader directly with searchPageReq unchanged, so the next
        // page of the last searched word is requested without resetting currentPage.
        loadMoreController.setOnLoadMore { searchResultLoader.start() }

        // Tapping a history entry puts it in the input and searches it with the history keyword
        // type.
        historyAdapter.setViewHolderFactory(HistoryItemBinder()).setItemClickListener { position: Int, _: View? ->
            searchWordInput.setValue(historyAdapter.getDataAt(position))
            search(from = "history")
        }

        hotWordAdapter.setViewHolderFactory(HotWordItemBinder()).setItemClickListener { position: Int, _: View? ->
            val item = hotWordAdapter.getDataAt(position)
            if (item != null) {
                // If JumpHelper handles the item's target, only SearchStart is reported and no
                // search runs; otherwise the word is put in the input and searched.
                if (JumpHelper.jump(item.jumpType, item.jumpData, "search")) {
                    Log.i("SearchModel", "jump by search hot word")
                    searchKeywordType = "热搜词"
                    currentPageName = if (hasResults.value == true) "搜索结果页" else "搜索页"
                    item.word?.let {
                        reportSearchStart(currentPageName, searchKeywordType, it)
                    }

                } else {
                    searchWordInput.value = item.word
                    search(from = "hotwords")
                }
            }
        }

        // 页面初始化
        searchPageReq.pageSize = 16
        searchResultLoader.setData(searchPageReq)
        loadHistory()
        // History starts visible only if storage held at least one entry.
        historyVisible.setValue(historyAdapter.getSize() > 0)
    }

    /**
     * search() makes the same call when the hot-word result is missing or unsuccessful.
     */
    fun reloadHotWords() {
        hotWordLoader.loadWithFlags(3)
    }

    /**
     * Cleans the input, falls back to the placeholder hot word when it is blank, then follows that
     * word's jump target, starts a search, or restores the idle layout with a toast.
     */
    fun search(loadMore: Boolean = false, from: String = "") {
        Log.i(TAG, "search from $from, loadMore: $loadMore")
        ViewUtils.hideKeyboardFromActivity(ApplicationHolder.getTopActivity())
        searchKeywordType = when (from) {
            "hotwords" -> "热搜词"
            "history" -> "搜索记录"
            else -> "自然搜索词"
        }
        // Only space characters are removed, so ' a b ' becomes 'ab' and an all-space input counts
        // as empty.
        var word: String? = searchWordInput.getValue()?.replace(" ", "")
        if (word.isNullOrEmpty()) {
            word = hotWordText.getValue()?.replace(" ", "")
            if (!word.isNullOrEmpty()) {
                // With a selected hot word, a blank input may leave the screen instead: when
                // JumpHelper handles it, only SearchStart is reported and the method returns.
                if (selectedHotWord != null && JumpHelper.jump(selectedHotWord?.jumpType, selectedHotWord?.jumpData)) {
                    currentPageName = if (hasResults.value == true) "搜索结果页" else "搜索页"
                    searchKeywordType = "搜索底纹"
                    return reportSearchStart(currentPageName, "搜索底纹", word)
                }
            }
            // Reached whenever the input was blank, so the type is the placeholder one even if the
            // placeholder is empty too.
            searchKeywordType = "搜索底纹"
        }
        if (!word.isNullOrEmpty()) {
            searchWordInput.setValue(word)
            // A new search restarts at page 1; with loadMore, the page after currentPage is
            // fetched.
            if (!loadMore) {
                currentPage = 0
            }
            searchPageReq.searchWord = word
            searchResultLoader.start()
            reportSearchStart(currentPageName, searchKeywordType, word)
        } else {
            // Nothing to search: reset to the idle layout, and refetch hot words if none were
            // loaded yet or the last load failed.
            Toaster.showResource(R.string.cannot_search_empty)
            hasResults.value = false
            emptyState.value = false
            historyVisible.value = historyAdapter.getSize() > 0
            hasHotWords.value = hotWordAdapter.getSize() > 0
            val result = hotWordLoader.getResult()
            if (result == null || !result.isSuccess) {
                hotWordLoader.loadWithFlags(3)
            }
        }
    }

    /**
     * Sets the placeholder text and its jump target together; null clears both.
     */
    fun setSelectedHotWord(word: SearchHotWordBean?) {
        selectedHotWord = word
        hotWordText.setValue(word?.word)
    }

    /**
     * Puts the word at the front, removing an earlier copy, and keeps at most eight entries: [a,
     * b, c] plus b gives [b, a, c]. A word already first changes nothing and leaves the dirty flag
     * as it was.
     */
    private fun addToHistory(item: String?) {
        if (item.isNullOrEmpty()) {
            return
        }
        if (historyAdapter.getDataAt(0) != item) {
            historyAdapter.dataList.remove(item)
            historyAdapter.dataList.add(0, item)
            historyDirty = true
            while (historyAdapter.getSize() > 8) {
                historyAdapter.dataList.removeAt(historyAdapter.getSize() - 1)
            }
            historyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Empties the list and marks it dirty, so the next saveHistory() stores an empty JSON array;
     * the section is hidden through historyVisible.
     */
    fun clearHistory() {
        historyAdapter.dataList.clear()
        historyDirty = true
        historyVisible.setValue(false)
    }

    /**
     * Reads the stored JSON array of strings and keeps only the first eight. A parse error is
     * logged, and any entries added before it stay.
     */
    private fun loadHistory() {
        val data = SharedPrefs.getString("search_history")
        historyAdapter.dataList.clear()
        if (!data.isNullOrEmpty()) {
            try {
                val array = JSONArray(data)
                var i = 0
                val size = array.length()
                while (i < size) {
                    historyAdapter.addData(array.getString(i))
                    if (historyAdapter.getSize() == 8) {
                        return
                    }
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes only after a change, storing the list in its current order as a JSON array under the
     * key loadHistory() reads.
     */
    fun saveHistory() {
        if (historyDirty) {
            historyDirty = false
            val items = JSONArray()
            for (item in historyAdapter.dataList) {
                items.put(item)
            }
            SharedPrefs.putValue("search_history", items.toString())
        }
    }

    private fun reportSearchStart(currentPage: String, type: String, keyword: String) {
        Log.i(TAG, "reportSearchStart")
        val param = JSONObject()
        param.putOpt("current_page_name", currentPage)
        param.putOpt("search_keyword_type", type)
        param.putOpt("search_keyword_content", keyword)
        SensorsTracker.track2("SearchStart", param)
    }

    /**
     * hasResult is the string 'true' or 'false', and resultNum is the cumulative item count built
     * by the result listener.
     */
    private fun reportSearchEnd(
        currentPage: String,
        type: String,
        hasResult: String,
        keyword: String,
        resultNum: Int
    ) {

        Log.i(TAG, "reportSearchFinish")
        val param = JSONObject()
        param.putOpt("current_page_name", currentPage)
        param.putOpt("search_keyword_type", type)
        param.putOpt("search_keyword_content", keyword)
        param.putOpt("is_search_match", hasResult)
        param.putOpt("search_result_num", resultNum)
        SensorsTracker.track2("SearchEnd", param)
    }

    /**
     * Uses the keyword type, search word and list size current at click time, not those of the
     * search that produced the item.
     */
    private fun reportResultClick(index: Int, bean: RecommendGoodsBean) {
        Log.i(TAG, "reportSearchResultClick")
        val param = JSONObject()
        param.putOpt("search_keyword_type", searchKeywordType)
        param.putOpt("search_keyword_content", searchPageReq.searchWord)
        param.putOpt("search_result_num", resultAdapter.dataList.size)
        param.putOpt("result_rank", index)
        param.putOpt("commodity_spu_id", bean.spuId)
        param.putOpt("commodity_name", bean.name)
        param.putOpt("commodity_current_price", bean.finalPrice)
        SensorsTracker.track2("SearchResultClick", param)
    }

    /**
     * A nested, non-inner class holding the model explicitly; Kotlin lets it call the outer
     * class's private reportResultClick.
     */
    class ResultItemClickListener(
        private val model: SearchModel): GoodsItemViewHolder.OnItemClickListener {
        override fun onItemClick( rank:Int,view: View, dataSource: RecommendGoodsBean) {
            Log.i(TAG, "onItemClicked4Track-$rank")
            model.reportResultClick(rank, dataSource)
        }
    }

    companion object {
        const val TAG = "SearchModel"

    }
}
