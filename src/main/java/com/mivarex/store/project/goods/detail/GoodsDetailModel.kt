/*
 * Drives the goods detail page by keeping two lists in step: tabAdapter holds the scrolling
 * content, and titleAdapter holds the title strip whose items record the content index they jump
 * to. showDisplay rebuilds both lists from a CommentQuery. updateComment must come after
 * showDisplay, because it relies on the titles and commentIndex that showDisplay sets up.
 * Scrolling goes through updateTitleState, which fades the header by setting backgroundDrawable
 * alpha and alphaLive together and moves the title selection. Tapping a title scrolls
 * layoutManager the other way. addToCart posts cartRequestParams, and each successful add reloads
 * the cart count into cartCountText.
 */
package com.mivarex.store.project.goods.detail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.request.ShoppingCartModifyCountReq
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.detail.holders.GoodsActivityMinusViewHolder
import com.mivarex.store.project.goods.detail.holders.GoodsBannerViewHolder
import com.mivarex.store.project.goods.detail.holders.GoodsCommentHolder
import com.mivarex.store.project.goods.detail.holders.GoodsDetailViewHolder
import com.mivarex.store.project.goods.detail.holders.GoodsListImageHolder
import com.mivarex.store.project.goods.detail.holders.GoodsListTitleHolder
import com.mivarex.store.util.GoodsRouteUtil
import com.tencent.bugly.crashreport.CrashReport
import com.drametro.binding.model.BaseViewModel
import com.drametro.rvexpand.EmptyHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import app.timer.ClickHandler
import app.timer.ResourceStrings
import app.context.ModuleHub
import app.request.retrofit.RetrofitRequest
import app.toast.Toaster
import app.store.api.shop.ShopApi
import app.network.config.ApiServiceFactory
import app.account.AccountManager
import app.goods.spec.CommentQuery
import app.goods.spec.GoodsDetailItem
import app.goods.spec.SkuItem
import app.goods.detail.GoodsDetailView
import app.goods.detail.tab.GoodsTabItem
import app.goods.detail.tab.TabItem
import app.goods.detail.tab.TextTabItem
import app.goods.detail.tab.TitleProvider

/**
 * The view, typed GoodsDetailView, receives click reports and is asked to open dialogs, share and
 * open customer service.
 */
class GoodsDetailModel : BaseViewModel<GoodsDetailView>() {
    //当前加购sku、数量
    private val cartRequestParams = ShoppingCartModifyCountReq()

    //加购请求
    private val addToCartRequest = RetrofitRequest<ShoppingCartModifyCountReq, ApiResultBean<Any>>(
        { params: ShoppingCartModifyCountReq ->
            return@RetrofitRequest ApiServiceFactory.getService(ShopApi::class.java)
                .addToCart(params)
        }
    )
        .setListener { success: Boolean, _, _, _ ->
            if (success) {
                Toaster.showResource(R.string.bsstore_goods_added)
                // Uses the same flag value as loadCartCount, so the cart badge reloads the same
                // way after a successful add.
                cartCountRequest.loadWithFlags(2)
            }
        }
        .attach(this)

    //购物车数量请求
    private val cartCountRequest =
        RetrofitRequest<Any?, ApiResultBean<Int>>(
            { return@RetrofitRequest ApiServiceFactory.getService(ShopApi::class.java).getCartCount() }
        )
        .setListener { success: Boolean, _, result, _ ->
            if (success) {
                // A null Data counts as 0. For example, Data=3 gives "3", while 0 or a negative
                // count gives null instead of "0".
                val count = result.Data ?: 0
                if (count > 0) {
                    cartCountText.value = "$count"
                } else {
                    cartCountText.value = null
                }
            }
        }
        .attach(this)

    /**
     * title clicks scroll through this manager, so it must be the one set on the content
     * RecyclerView.
     */
    val layoutManager = SafeLinearLayoutManager(ModuleHub.getAppContext())
    /**
     * Content list. bind does nothing here, and create maps each view type (0-6, see below) to a
     * holder.
     */
    val tabAdapter = RecyclerViewAdapter<TabItem>()
        .setViewHolderFactory(object : ViewBinder {
            override fun bind(holder: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {
            }

            override fun create(parent: View, viewType: Int): ViewBindingTarget<View> {
                //0空位 1轮播 2满减活动 3商品详情 4评论 5标题 6图片
                return when (viewType) {
                    // The placeholder is headerHeight() tall, so content without previews starts
                    // below the header.
                    0 -> EmptyHolder(parent.context, headerHeight(), ViewGroup.LayoutParams.MATCH_PARENT)
                    1 -> GoodsBannerViewHolder(parent as ViewGroup)
                    2 -> GoodsActivityMinusViewHolder(parent as ViewGroup)
                    3 -> GoodsDetailViewHolder(parent as ViewGroup).apply {
                        // The holder is registered as a coupon listener only if a view is attached
                        // at creation time.
                        this@GoodsDetailModel.view?.addCouponListener(this)
                    }
                    4 -> GoodsCommentHolder(parent as ViewGroup, commentClickListener)
                    5 -> GoodsListTitleHolder(parent as ViewGroup)
                    6 -> GoodsListImageHolder(BSImageView(parent.context))
                    else -> EmptyHolder(parent.context)
                }
            }
        })
    /**
     * Each GoodsDetailItem holds the title text in imageUrl, the tabAdapter index to scroll to in
     * position, and a tag that matches the tags of the content items.
     */
    val titleAdapter = RecyclerViewAdapter<GoodsDetailItem>()
        .setViewHolderFactory(TabTitleHolderFactory())

    //页面内容偏移
    private var commentIndex = 0
    /**
     * Must be added to the content RecyclerView so that the header alpha and title selection
     * follow the scroll.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateTitleState(recyclerView)
        }
    }

    //数据加载等控制
    val loadingLive = MutableLiveData(false)
    /**
     * Cached header height. 0 means it has not been measured yet; see headerHeight().
     */
    private var headerHeight = 0
    /**
     * Header background. Its alpha runs from 0 to 0xff, and alphaLive mirrors it as 0f..1f, so the
     * two are always set together.
     */
    val backgroundDrawable = ColorDrawable(Color.WHITE)
    val alphaLive = MutableLiveData(0f)

    val popListener: ClickHandler = PopClickListener()
    val emptyListener = object : ClickHandler() {

        override fun onSingleClick(v: View) {
            view?.share()
        }
    }
    val loadingListener = object : ClickHandler() {

        override fun onSingleClick(v: View) {
            view?.openCustomerService()
        }
    }
    val cartClickListener = object : ClickHandler() {

        override fun onSingleClick(v: View) {
            view?.reportCartClick()
            // When the user is logged out, auth is started and the cart is not opened, so the user
            // has to tap again after logging in.
            if (!AccountManager.isLoggedIn()) {
                AccountManager.tryStartAuth()
            } else {
                GoodsRouteUtil.jumpToShoppingCart(v.context)
            }
        }
    }
    val stockTabListener = object : ClickHandler() {

        override fun onSingleClick(v: View) {
            // The same code 2 is used for reporting and for the spec dialog. detailTabListener
            // uses 3.
            view?.reportActionClick(2)
            if (!AccountManager.isLoggedIn()) {
                AccountManager.tryStartAuth()
            } else {
                view?.showSpecDialog(2)
            }
        }
    }
    val detailTabListener = object : ClickHandler() {

        override fun onSingleClick(v: View) {
            view!!.reportActionClick(3)
            if (!AccountManager.isLoggedIn()) {
                AccountManager.tryStartAuth()
            } else {
                view?.showSpecDialog(3)
            }
        }
    }

    /**
     * null when logged out or when the cart count is 0 or less; otherwise it holds the count as
     * text.
     */
    val cartCountText = MutableLiveData<String?>(null)

    val bottomVisible = MutableLiveData<Boolean>(false)

    companion object {
        const val TAG = "GoodsDetailModel"
    }

    init {
        // The header starts fully transparent until showDisplay or scrolling sets it.
        backgroundDrawable.alpha = 0
        // Selects the tapped title and deselects the others, refreshing only the items that
        // changed. A title with position > 0 (e.g. DETAIL at 5) scrolls to
        // scrollToPositionWithOffset(5, headerHeight()) under an opaque header. PRODUCT (position
        // 0) scrolls to the top with a transparent header.
        titleAdapter.setItemClickListener { position: Int, v: View? ->
            for (i in titleAdapter.dataList.indices) {
                val s = titleAdapter.dataList[i] as GoodsDetailItem
                if (i == position) {
                    s.isSelected = true
                    titleAdapter.notifyItemChanged(i)
                    if (s.position > 0) {
                        layoutManager.scrollToPositionWithOffset(s.position, headerHeight())
                        backgroundDrawable.alpha = 0xff
                        alphaLive.value = 1f
                    } else {
                        layoutManager.scrollToPositionWithOffset(s.position, 0)
                        backgroundDrawable.alpha = 0
                        alphaLive.value = 0f
                    }
                } else {
                    if (s.isSelected) {
                        s.isSelected = false
                        titleAdapter.notifyItemChanged(i)
                    }
                }
            }
            // Guards the lookup, so an out-of-range position is reported as the fallback label.
            if (position < titleAdapter.dataList.size) {
                view?.reportClick(
                    (titleAdapter.dataList[position] as GoodsDetailItem).imageUrl ?: "未知Tab"
                )
            } else {
                view?.reportClick("未知Tab")
            }
        }
        titleAdapter.setHasStableIds(false)
        // The request always sends this same params object; addToCart only changes its fields.
        addToCartRequest.data = cartRequestParams
    }

    /**
     * Reads the height of the drawable's bounds. These stay empty until the drawable is laid out
     * as a background, so a 0 result is not cached and the read is retried on later calls.
     */
    private fun headerHeight(): Int {
        if (headerHeight == 0) {
            headerHeight = backgroundDrawable.copyBounds().height()
        }
        return headerHeight
    }

    /**
     * Adds or removes the COMMENT title at index 1, right after PRODUCT. The tag check makes
     * repeated calls harmless. Fewer than 2 titles means showDisplay added no section titles, so
     * the case is reported to Bugly with goods, SPU and SKU details, and the method returns
     * without changes.
     */
    fun updateComment(
        showComment: Boolean,
        displayEntity: CommentQuery,
        scroll: Boolean = false,
    ) {
        if (titleAdapter.dataList.size < 2) {
            CrashReport.putUserData(ModuleHub.getAppContext(), "GoodName", displayEntity.goodsName)
            CrashReport.putUserData(ModuleHub.getAppContext(), "SpuId", displayEntity.spuId.toString())
            // An empty SKU code is recorded when there is no selected item.
            val s = displayEntity.selectedItem?.skuCode ?: ""
            CrashReport.putUserData(ModuleHub.getAppContext(), "SkuCode", s)
            val exception = IllegalStateException("abnormal detail page found !!!")
            CrashReport.postCatchedException(exception)
            Log.e(TAG, "show comment exception, should not go here")
            return
        }
        if (showComment) {
            val index = 1
            val item = titleAdapter.getDataAt(index)
            if (item?.tag != "COMMENT") {
                val titleItem = GoodsDetailItem()
                titleItem.imageUrl = ModuleHub.getAppContext().getString(R.string.bsstore_goods_title_comment)
                titleItem.tag = "COMMENT"
                // Example: with previews and an active activity, the content is 0 banner, 1
                // activity, 2 detail, so commentIndex is 3.
                titleItem.position = commentIndex
                val list = titleAdapter.dataList as MutableList<Any>
                list.add(index, titleItem)
            }
        } else {
            val index = 1
            val item = titleAdapter.getDataAt(index)
            if (item?.tag == "COMMENT") {
                val list = titleAdapter.dataList as MutableList<Any>
                list.removeAt(index)
            }
        }
        // A full refresh is needed because the list was changed directly, not through adapter
        // calls.
        titleAdapter.notifyDataSetChanged()
        if (scroll) {
            // Re-binds the first comment content item (type 4).
            notifyTabChanged(4)
        }
    }

    /**
     * The first call seeds a selected PRODUCT title at position 0, so the strip always begins with
     * PRODUCT. pos is the tabAdapter index the section title is about to take, because callers
     * pass tabAdapter.size before adding it.
     */
    private fun addHeaderItem(pos: Int, title: String, tag: String) {
        if (titleAdapter.size == 0) {
            val tagItem = GoodsDetailItem()
            tagItem.position = 0
            tagItem.imageUrl = ResourceStrings.getString(R.string.bsstore_goods_title_product)
            tagItem.isSelected = true
            tagItem.tag = "PRODUCT"
            titleAdapter.addData(tagItem)
        }
        val pointItem = GoodsDetailItem()
        pointItem.imageUrl = title
        pointItem.tag = tag
        pointItem.position = pos
        titleAdapter.addData(pointItem)
    }

    /**
     * Refreshes content items of the given view type: only the first match when once is true,
     * otherwise every match.
     */
    private fun notifyTabChanged(type: Int, once : Boolean = true) {
        for (i in 0 until tabAdapter.dataList.size) {
            if ((tabAdapter.dataList[i] as TabItem).type == type) {
                tabAdapter.notifyItemChanged(i)
                if (once) {
                    break
                }
            }
        }
    }

    /**
     * Rebuilds both lists from scratch. The view is stored as extra 0 on tabAdapter, and the order
     * of adds fixes every content index that the titles point to.
     */
    fun showDisplay(displayEntry: CommentQuery) {
        tabAdapter.putExtra(0, view)
        //清除原本数据
        titleAdapter.setDataList(null)
        tabAdapter.setDataList(null)

        //添加预览图坑位
        val hasPreviews = displayEntry.selectedItem?.previews.isNullOrEmpty().not()
        // With previews, a banner (type 1) is shown under a transparent header. Otherwise a
        // header-height placeholder (type 0) is shown with an opaque header.
        if (hasPreviews) {
            tabAdapter.addData(GoodsTabItem(1, "GONE", displayEntry))
            backgroundDrawable.alpha = 0
            alphaLive.value = 0f
        } else {
            tabAdapter.addData(GoodsTabItem(0, "GONE", displayEntry))
            backgroundDrawable.alpha = 0xff
            alphaLive.value = 1f
        }

        //活动留存
        val countDown = displayEntry.selectedItem?.activity?.beforeEnd() ?: 0L
        if (countDown > 0) {
            tabAdapter.addData(GoodsTabItem(2, "PRODUCT", displayEntry))
        }
        //商品详情
        tabAdapter.addData(GoodsTabItem(3, "PRODUCT", displayEntry))

        //商品评论
        commentIndex = tabAdapter.size
        tabAdapter.addData(GoodsTabItem(4, "COMMENT", displayEntry))

        //商品介绍
        if ( !displayEntry.selectedItem?.detailImages.isNullOrEmpty()) {
            val title = ResourceStrings.getString(R.string.bsstore_goods_title_detail)
            // The title is recorded with the current size, which is the index of the TextTabItem
            // added next. Image items follow it.
            addHeaderItem(tabAdapter.size, title, "DETAIL")
            tabAdapter.addData(TextTabItem(5, "DETAIL", title))
            displayEntry.selectedItem?.detailImages?.forEach {
                tabAdapter.addData(TextTabItem(6, "DETAIL", it))
            }
        }

        //商品参数
        if (!displayEntry.selectedItem?.specificationList.isNullOrEmpty()) {
            val title = ResourceStrings.getString(R.string.bsstore_goods_title_param)
            addHeaderItem(tabAdapter.size, title, "PARAM")
            tabAdapter.addData(TextTabItem(5, "PARAM", title))
            displayEntry.selectedItem?.specificationList?.forEach {
                tabAdapter.addData(TextTabItem(6, "PARAM", it))
            }
        }

        // Both adapters are refreshed at the end, after all addData calls.
        tabAdapter.notifyDataSetChanged()
        titleAdapter.notifyDataSetChanged()
    }

    /**
     * Re-binds the first product detail item (type 3).
     */
    fun refreshTab(type: Int) {
        notifyTabChanged(3)
    }

    /**
     * Copies the sku and count into the shared params, then loads. The toast and cart count reload
     * come from the request's listener.
     */
    fun addToCart(goodsSkuEntity: SkuItem, count: Int) {
        cartRequestParams.skuId = goodsSkuEntity.skuId
        cartRequestParams.skuCode = goodsSkuEntity.skuCode
        cartRequestParams.count = count
        addToCartRequest.data = cartRequestParams
        addToCartRequest.loadWithFlags(1)
    }

    //根据列表滚动位置更新标题背景透明度及选中tab
    fun updateTitleState(recyclerView: RecyclerView) {
        // At the bottom of the list (it can scroll up but not down), the header becomes opaque and
        // the last title is selected.
        if (recyclerView.canScrollVertically(-1) &&
            !recyclerView.canScrollVertically(1)) {
            backgroundDrawable.alpha = 0xff
            alphaLive.value = 1f
            for (i in titleAdapter.dataList.indices) {
                val s = titleAdapter.dataList[i] as GoodsDetailItem
                if (i == titleAdapter.dataList.size - 1) {
                    if (!s.isSelected) {
                        s.isSelected = true
                        titleAdapter.notifyItemChanged(i)
                    }
                } else {
                    if (s.isSelected) {
                        s.isSelected = false
                        titleAdapter.notifyItemChanged(i)
                    }
                }
            }
        } else {
            // The first laid-out child whose bottom lies below the header decides the state; the
            // loop stops after it.
            for (v in recyclerView.children) {
                if (v.measuredHeight <= 0) {
                    continue
                }
                if (v.bottom <= headerHeight()) {//没到头部区域
                    continue
                }
                val viewHolder = recyclerView.getChildViewHolder(v)
                when (viewHolder.itemViewType) {
                    0-> {
                        //标题空位
                        backgroundDrawable.alpha = 0xff
                        alphaLive.value = 1f
                    }
                    1-> {
                        //背景
                        if (v.bottom - headerHeight() < 0xff) {
                            // Example: headerHeight 150 and banner bottom 250 give 100, so alpha
                            // is 155 and alphaLive is about 0.61. A gap of 0xff or more makes the
                            // header transparent.
                            backgroundDrawable.alpha = 0xff - (v.bottom - headerHeight())
                            alphaLive.value = backgroundDrawable.alpha / 0xff.toFloat()
                        } else {
                            backgroundDrawable.alpha = 0
                            alphaLive.value = 0f
                        }
                    }
                    else-> {
                        backgroundDrawable.alpha = 0xff
                        alphaLive.value = 1f
                        // Holders that implement TitleProvider supply a tag that matches the title
                        // tags; any other holder maps to PRODUCT.
                        val selectedTag = if (viewHolder is TitleProvider) {
                            (viewHolder as TitleProvider).getTitle()
                        } else {
                            "PRODUCT"
                        }
                        // Matching titles are refreshed even if they were already selected; other
                        // titles are refreshed only when they lose selection.
                        for (i in titleAdapter.dataList.indices) {
                            val s = titleAdapter.dataList[i] as GoodsDetailItem
                            if (s.tag == selectedTag) {
                                s.isSelected = true
                                titleAdapter.notifyItemChanged(i)
                            } else {
                                if (s.isSelected) {
                                    s.isSelected = false
                                    titleAdapter.notifyItemChanged(i)
                                }
                            }
                        }
                    }
                }
                break
            }
        }
    }

    /**
     * Skips the load if the last result succeeded, unless ignoreCache is set. When logged out, the
     * badge is cleared instead of loading.
     */
    fun loadCartCount(ignoreCache: Boolean) {
        if (!ignoreCache
            && (cartCountRequest.result?.isSuccess == true)) {
            return
        }
        if (AccountManager.isLoggedIn()) {
            cartCountRequest.loadWithFlags(2)
        } else {
            cartCountText.value = null
        }
    }

    /**
     * Used when comment holders are created in tabAdapter's factory, which runs only after
     * construction.
     */
    private val commentClickListener = View.OnClickListener {
        view?.reportClick("查看评价")
    }
}
