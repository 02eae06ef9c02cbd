/*
 * Backs a two-pane category screen: a left list of categories and a right two-column grid holding
 * a banner row, then for each category a title row followed by its products, then one filler row.
 * Two requests feed it: the category detail request rebuilds both lists, and the ad request fills
 * the banner row. Tapping a category scrolls the grid to that category's title row. Scrolling the
 * grid works the other way: the first fully visible grid row decides which category is
 * highlighted. Call reload() to start both requests; the pull-to-refresh listener does this too.
 */
package com.mivarex.store.project.classify

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.view.ViewBindingHolder
import app.callback.ChatService
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import app.timer.ClickHandler
import app.timer.ResourceStrings
import app.timer.ViewUtils
import app.timer.RateLimiter
import app.context.ModuleHub
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.HomeApi
import app.network.config.ApiServiceFactory
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.ad.CategoryBannerType
import store.category.page.HotWordsView
import app.binding.BR
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.data.response.GoodsClassifyBean
import com.mivarex.store.data.response.GoodsClassifyDetailBean
import com.mivarex.store.data.response.GoodsClassifyProductBean
import com.mivarex.store.main.R
import com.mivarex.store.project.classify.holders.ClassifyBannerViewHolder
import com.mivarex.store.project.classify.holders.ClassifyNameModel
import com.mivarex.store.project.classify.holders.ClassifyProductModel
import com.mivarex.store.util.GoodsRouteUtil
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.EmptyHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import com.drametro.rvexpand.SafeLinearLayoutManager
import org.json.JSONObject

class GoodsClassifyModel : BaseViewModel<HotWordsView>() {
    /**
     * Set only when an ad load succeeds; reload() compares against it to refetch ads after five
     * minutes, and the starting 0 makes the first reload always fetch them.
     */
    private var lastAdBannerLoadTime = 0L

    /**
     * On success the grid and list are rebuilt; on success or failure the spinner state is cleared
     * and the view is told the outcome.
     */
    private val categoryRequest = RetrofitRequest<Any, ApiResultBean<GoodsClassifyDetailBean>> {
        ApiServiceFactory.getService(HomeApi::class.java).getCategoryDetail()
    }.setListener { success, code, result, message ->
        if (success) {
            applyCategoryDetail(result.data)
        }
        loadingState.value = false
        view?.hideLoading(success, code, message)
    }.attach(this)

    /**
     * A failed ad load is ignored, so the banner row keeps whatever list it last had.
     */
    private val adBannerRequest = RetrofitRequest<Any, ApiResultBean<List<AdInfoBean>>> {
        ApiServiceFactory.getService(HomeApi::class.java).getAdList(CategoryBannerType.path)
    }.setListener { success, _, result, _ ->
        if (success) {
            applyAdBanners(result.data)
        }
    }.attach(this)

    val categoryAdapter: RecyclerViewAdapter<GoodsClassifyBean>
    val categoryLayoutManager: SafeLinearLayoutManager
    private val categories = ArrayList<GoodsClassifyBean>()

    val productAdapter: RecyclerViewAdapter<GoodsClassifyProductBean>
    val productLayoutManager: SafeGridLayoutManager
    private val productItems = ArrayList<GoodsClassifyProductBean>()
    /**
     * Category id to the index of that category's title row in productItems, filled by
     * applyCategoryDetail and read when a category is tapped.
     */
    private val categoryPositions = HashMap<Long, Int>()
    /**
     * One shared instance that always sits at index 0 of the grid; applyAdBanners changes it in
     * place and refreshes only row 0.
     */
    private val bannerItem = GoodsClassifyProductBean().apply { type = GoodsClassifyProductBean.bannerType }
    // Filler item after the last category, sized so that category can still scroll to the top
    private val footerItem = GoodsClassifyProductBean().apply { type = -1 }
    val scrollListener: RecyclerView.OnScrollListener
    /**
     * Gates updates from onScrolled; paused around programmatic scrolls and reset when scrolling
     * stops.
     */
    private val scrollHelper = RateLimiter(40)
    /**
     * Holds the product count of the last category only, because the loop in applyCategoryDetail
     * overwrites it on each pass; the filler height is sized from it.
     */
    private var categoryProductCount = 0
    /**
     * Shared by every filler holder, so setting its height in applyCategoryDetail also resizes a
     * filler that already exists; the starting height of 1 stays until a real value is computed.
     */
    private var layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)

    val clickListener: ClickHandler = ClickListener()
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        loadingState.value = true
        reload()
    }

    val loadingState = MutableLiveData<Boolean>(false)

    init {
        categoryAdapter = RecyclerViewAdapter<GoodsClassifyBean>()
        categoryAdapter.setViewHolderFactory(CategoryNameFactory())
            .setItemClickListener { position, _ ->
                val categoryData = categoryAdapter.getDataAt(position)
                if (categoryData != null) {
                    val categorId = categoryData.id
                    selectCategory(categorId, false)
                    val productIndex = categoryPositions[categorId]
                    if (productIndex != null) {
                        scrollHelper.pause()   //使其不调用onScrolled
                        productLayoutManager.scrollToPositionWithOffset(productIndex, 0)
                        scrollHelper.resume()
                    }
                }
                categoryAdapter.getDataAt(position)?.let {
                    val properties = JSONObject()
                    properties.put("click_content", it.name)
                    SensorsTracker.track2("CategorySidebarClick", properties)
                }

            }
        categoryLayoutManager = SafeLinearLayoutManager(ModuleHub.getContext())
        scrollListener = object : RecyclerView.OnScrollListener() {
            // One last highlight update once the grid stops, since onScrolled is rate limited and
            // may have skipped the final position.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedCategory()
                    scrollHelper.reset()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (scrollHelper.check()) {
                    updateSelectedCategory()
                }
            }
        }

        productAdapter = RecyclerViewAdapter<GoodsClassifyProductBean>()
        productLayoutManager = SafeGridLayoutManager(ModuleHub.getContext(), 2)
        productLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The banner, titles and filler span both columns; products take one each, so they
                // lay out two per row.
                return if (productItems[position].getItemType(position) != GoodsClassifyProductBean.productType) 2 else 1
            }
        })
        productAdapter.setViewHolderFactory(object : ViewBinder {
                override fun create(parent: View, viewType: Int): ViewBindingTarget<View> {
                    return when (viewType) {
                        GoodsClassifyProductBean.bannerType -> ClassifyBannerViewHolder(parent as ViewGroup, R.layout.item_classify_banner)
                        GoodsClassifyProductBean.titleType -> ViewBindingHolder(parent as ViewGroup, R.layout.item_classify_title, BR.model, ClassifyProductModel::class.java)
                        GoodsClassifyProductBean.productType -> ViewBindingHolder(parent as ViewGroup, R.layout.item_classify_product, BR.model, ClassifyProductModel::class.java)
                        else -> {
                            // A height of zero or less means the earlier calculation had no usable
                            // grid height or too many products, so it is computed again from the
                            // parent's measured height.
                            if (layoutParams.height <= 0) {
                                layoutParams.height = calcContentHeight(parent.measuredHeight, categoryProductCount)
                            }
                            EmptyHolder(parent.context, layoutParams)
                        }
                    }
                }

                // Does nothing: data binding is left to the holders created above.
                override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
                }
            }
            ).setItemClickListener { position, view ->
                val product = productItems.getOrNull(position) ?: return@setItemClickListener
                val context = view?.context ?: return@setItemClickListener
                if (product.type == GoodsClassifyProductBean.productType) {
                    GoodsRouteUtil.jumpToGoodsDetail(context, product.spuId, product.skuId, "分类")
                    val properties = JSONObject()
                    properties.put("belong_module", product.categoryName)
                    properties.put("module_inner_rank", product.innerModuleIndex)
                    properties.put("commodity_spu_id", product.spuId.toString())
                    properties.put("commodity_name", product.name)
                    properties.put("commodity_current_price", product.finalPrice)
                    SensorsTracker.track2("CategoryCommodityClick", properties)
                }
            }
        productItems.add(bannerItem)
        productAdapter.addData(bannerItem)
    }

    private fun updateSelectedCategory() {
        if (categories.isNullOrEmpty()) {
            return
        }
        // RecyclerView.NO_POSITION (-1) comes back when no row is fully visible; getOrNull turns
        // it into null, and the method returns.
        val position = productLayoutManager.findFirstCompletelyVisibleItemPosition()
        val productItem = productItems.getOrNull(position) ?: return
        // The banner maps to the first category and the filler to the last, so the top and bottom
        // of the grid still highlight a category.
        val selectedItemId = when (productItem.type) {
            GoodsClassifyProductBean.bannerType -> categories[0].id
            GoodsClassifyProductBean.titleType -> productItem.categoryId
            GoodsClassifyProductBean.productType -> productItem.categoryId
            else -> categories[categories.lastIndex].id
        }
        selectCategory(selectedItemId, true)
    }

    private fun applyAdBanners(banners: List<AdInfoBean>) {
        bannerItem.bannerList = banners
        productAdapter.notifyItemChanged(0)
        lastAdBannerLoadTime = System.currentTimeMillis()
    }

    /**
     * Example: category A with 3 products and B with 2 gives banner 0, A title 1, A products 2 to
     * 4, B title 5, B products 6 to 7, filler 8; categoryPositions maps A to 1 and B to 5.
     */
    private fun applyCategoryDetail(data: GoodsClassifyDetailBean) {
        categories.clear()
        productItems.clear()

        productItems.add(bannerItem)
        view?.setHotWords(data.searchWords)

        var categoryProductCount = 0
        var productItemIndex = 1
        data.categoryList?.forEach {
            // productItemIndex is 1 only before the first title is added, so only the first
            // category starts selected.
            it.select = productItemIndex == 1
            categories.add(it)

            val categoryTitle = GoodsClassifyProductBean(name = it.name, id = it.id, categoryId = it.id).apply {
                type = GoodsClassifyProductBean.titleType
            }
            productItems.add(categoryTitle)
            categoryPositions[it.id] = productItemIndex
            productItemIndex++

            var moduleIndex = 1
            it.productList?.forEach { product ->
                product.categoryId = it.id
                product.categoryName = it.name
                product.innerModuleIndex = moduleIndex++
                productItems.add(product)
                productItemIndex++
            }
            // A category with a null product list counts as 0 products.
            categoryProductCount = it.productList?.size ?: 0
        }

        this.categoryProductCount = categoryProductCount
        layoutParams.height = calcContentHeight(productLayoutManager.height, categoryProductCount)
        productItems.add(footerItem)

        categoryAdapter.setDataList(categories)
        productAdapter.setDataList(productItems)
        categoryAdapter.notifyDataSetChanged()
        // Row 0 is left out because the banner item is the same object and is refreshed separately
        // by applyAdBanners.
        productAdapter.notifyItemRangeChanged(1, productItems.size - 1)
        productLayoutManager.scrollToPositionWithOffset(0, productLayoutManager.height)
    }

    /**
     * Returns the grid height minus a 60dp top margin minus one 146dp row for every two products,
     * rounded up. Example at 3 px per dp with a 2000px grid and 5 products: 3 rows of 438px, so
     * 2000 - 180 - 1314 = 506px. With 10 products the result is negative. Only a negative
     * totalHeight switches to the screen height minus the status bar and a 58dp search bar; a
     * height of 0 is used as it is.
     */
    private fun calcContentHeight(totalHeight: Int, productCount: Int): Int {
        val marginTop = JumpHelper.dpToPx(60)
        val itemHeight = JumpHelper.dpToPx(146)
        val searchHeight = JumpHelper.dpToPx(58)
        val height = if (totalHeight < 0) (ResourceStrings.getDisplayMetrics().heightPixels - ViewUtils.getStatusBarHeight(ModuleHub.getContext()) - searchHeight.toInt()) else totalHeight
        return (height - marginTop - ((productCount + 1) / 2) * itemHeight).toInt()
    }

    private fun selectCategory(itemId: Long,
                               scollToTarget: Boolean = false) {
        // One pass clears every other category and selects the match, and calls notifyItemChanged
        // only on rows whose flag changed. If two categories shared an id, both would be selected.
        categories.forEachIndexed { index, category ->
            if (category.id == itemId) {
                if (!category.select) {
                    category.select = true
                    categoryAdapter.notifyItemChanged(index)
                }
                // Only scroll-driven updates pass true, so the left list follows the grid; a tap
                // leaves the list where the user tapped it.
                if (scollToTarget) {
                    categoryLayoutManager.scrollToPosition(index)
                }
            } else {
                if (category.select) {
                    category.select = false
                    categoryAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun reload(){
        if (System.currentTimeMillis() - lastAdBannerLoadTime > 300000) { // 广告5分钟更新一次
            adBannerRequest.loadWithFlags(1)
        } else {
            val result = adBannerRequest.getResult()
            // Within the five-minute window, ads are still fetched again when there is no stored
            // result or the last one failed.
            if (result?.isSuccess != true) {
                adBannerRequest.loadWithFlags(1)
            }
        }
        categoryRequest.start()
        view?.showLoading2(null)
    }

    /**
     * Builds every left-list row from the same layout bound to ClassifyNameModel, whatever the
     * view type; bind does nothing here.
     */
    class CategoryNameFactory : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return ViewBindingHolder(parent as ViewGroup, R.layout.item_classify_left, BR.model, ClassifyNameModel::class.java)
        }

        override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
        }
    }

    class ClickListener : ClickHandler() {
        override fun onSingleClick(view: View) {
            // If ModuleHub has no ChatService, the ?. skips the call and the click does nothing.
            ModuleHub.getService(ChatService::class.java)?.openChat(view.context, null)
        }
    }
}
