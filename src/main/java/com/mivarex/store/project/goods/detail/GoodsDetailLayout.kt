/*
 * Drives the goods detail screen by binding a GoodsDetailModel to the layout and starting
 * GoodsDetailLoader to fetch the product. Each load result and SKU selection change refreshes the
 * comments, the title state, the coupon controller and the buy button. User actions arriving
 * through GoodsDetailView (spec, coupons, gifts, services, share, chat, video) open dialogs or
 * routes and report an analytics click. When a SKU with gifts is bought, the request is held in
 * pendingBuyRequest and the detail is reloaded so the gift count can be rechecked before checkout.
 * onBindingCreated must run first, because it reads the view params, wires every listener and
 * starts the first load.
 */
package com.mivarex.store.project.goods.detail

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActivityResultListener
import app.callback.Destroyable
import app.callback.Result
import app.callback.ChatService
import app.context.ModuleHub
import app.event.EventBean
import app.binding.BR
import app.analytics.PageParams
import app.analytics.SensorsTracker
import app.network.config.LogLevel
import app.ui.base.BaseBindingActivity
import app.account.AccountManager
import app.goods.detail.GoodsDetailView
import app.goods.detail.coupon.CouponController
import app.goods.detail.coupon.CouponListener
import app.goods.detail.coupon.GoodsCommentLoader
import app.goods.detail.listener.CouponIdCallback
import app.goods.detail.tab.CouponSelection
import app.share.ShareHelper
import app.goods.spec.GoodsDetailItem
import app.goods.spec.GoodsDetailLoader
import app.goods.spec.SelectionListener
import app.goods.spec.SkuItem
import app.goods.spec.SkuListener
import app.share2.ShareParams
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.data.BsStoreUserBean
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.request.PurchaseGoodsIntroReq
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.GoodsCommentPageBean
import com.mivarex.store.data.response.GoodsDetailInfoBean
import com.mivarex.store.data.response.GoodsServiceBean
import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.detail.dialog.GoodsCouponListDialog
import com.mivarex.store.project.goods.detail.dialog.GoodsGiftListDialog
import com.mivarex.store.project.goods.detail.dialog.GoodsServiceListDialog
import com.mivarex.store.project.share.ShareConfigBean
import com.mivarex.store.project.spec.GoodsSpecDialog
import com.mivarex.store.util.GoodsRouteUtil
import com.mivarex.store.util.buildProductConfigString
import cn.jzvd.Jzvd
import com.mivarex.store.video.VideoActivity
import gson.GsonDataParser
import org.json.JSONObject

/**
 * 商品详情
 */
class GoodsDetailLayout : BaseBindingActivity(), GoodsDetailView {

    /**
     * Loading overlay added as a decoration in onBindingCreated; whether it is visible decides if
     * hideLoading and showLoading2 drive it or fall back to the base class.
     */
    private val loadingView = BSLoadingView(context)
    private val goodsDetailModel =
        createViewModel(GoodsDetailModel::class.java)
    /**
     * Taken from PARAMS_POSITION and sent as antecedent_page in click and page-view events; stays
     * "unknown" when the param is absent.
     */
    private var antecedentPage = "unknown"
    /**
     * Copied from the view params in onBindingCreated and -1 before that.
     */
    private var parentId = -1L
    private var childId = -1L
    private val recyclerView: RecyclerView = find(R.id.rvList)
    private val buyButton: TextView = find(R.id.tvBuy)
    private val realPriceText: TextView = find(R.id.tvRealPrice)
    /**
     * Makes the page-view event fire once, on the first successful detail load, even though
     * retries, spec opens and gift rechecks reload the detail again.
     */
    private var pageViewReported = false

    /**
     * Set when a spec dialog other than type 1 needs fresh data; onDetailLoaded then shows the
     * dialog, unless a buy request is pending.
     */
    private var pendingSpecShow = false    // 打开规格

    /**
     * Checkout request held while the detail reloads to recheck gifts; onDetailLoaded consumes it
     * and sets it back to null after any successful load.
     */
    private var pendingBuyRequest: PurchaseCalculationReq? = null
    /**
     * Gift count of the SKU at the moment buy was tapped. Example: 2 gifts at tap but 1 after the
     * reload sends the user to the empty-gift tip instead of checkout.
     */
    private var giftCount = 0

    /**
     * Each dialog is created on first use and then reused, so listeners attached at creation stay
     * in place.
     */
    private var couponDialog: GoodsCouponListDialog? = null
    private var serviceDialog: GoodsServiceListDialog? = null
    private var giftDialog: GoodsGiftListDialog? = null

    /**
     * Chosen by updateBuyButton; a value above 0 makes startBuy load that coupon before checkout,
     * while 0 goes straight to the buy route.
     */
    private var couponActivityId = 0L
    private val couponController: CouponController = CouponController(this)
    private val commentService: GoodsCommentLoader =
        GoodsCommentLoader()
    private val goodsDataController: GoodsDetailLoader =
        GoodsDetailLoader()

    /**
     * Built on first access, wired with a SkuListener. A status change refreshes the tab count and
     * the buy button. A selection with operate 2 adds to the cart, and operate 3 starts a
     * purchase.
     */
    private val specDialog by lazy {
        val dialog =
            GoodsSpecDialog(context, goodsDataController)
        dialog.setManager(customWindowManager)
        dialog.setListener(object :
            SkuListener {
            override fun onSkuStatusChanged(count: Int) {
                goodsDetailModel.refreshTab(count)
                updateBuyButton()
            }

            override fun onSkuSelected(
                currentSku: SkuItem,
                count: Int,
                operate: Int
            ) {
                // Any operate value other than 2 or 3 does nothing and reports nothing.
                when (operate) {
                    2 -> {
                        goodsDetailModel.addToCart(currentSku, count)
                        reportAddToCart(currentSku, count)
                        reportSpecSelect(currentSku, count)
                    }
                    3 -> {
                        // Logged-out users are sent to login and the selection is dropped, so they
                        // must choose again afterwards; no buy events are reported in that case.
                        if (!AccountManager.isLoggedIn()) {
                            AccountManager.login()
                            return
                        }

                        // The request holds a single SKU line with its count and activity id, and
                        // from is set to 1.
                        val goods = ArrayList<PurchaseGoodsIntroReq>()
                        val goodsIntro = PurchaseGoodsIntroReq()
                        goodsIntro.skuCode = currentSku.skuCode
                        goodsIntro.num = count
                        goodsIntro.activityId = currentSku.activity?.id
                        goods.add(goodsIntro)

                        val request = PurchaseCalculationReq()
                        request.sku = goods
                        request.from = 1

                        // With gifts, the detail is reloaded so onDetailLoaded can compare gift
                        // counts. Without gifts, checkout starts at once and any older pending
                        // request is discarded.
                        val giftList = currentSku.gifts
                        giftCount = if (giftList==null) 0 else giftList.size
                        if (giftCount > 0){
                            pendingBuyRequest = request
                            goodsDataController.start()
                        }else{
                            pendingBuyRequest = null
                            startBuy(request)
                        }

                        // Reported as soon as the buy path starts, whether checkout is immediate
                        // or waits for the reload.
                        reportBuyNow(currentSku, count)
                        reportSpecSelect(currentSku, count)
                    }
                }
            }

            // Sent for both add-to-cart and buy-now, after the action-specific event, with the
            // SKU's activity price.
            private fun reportSpecSelect(currentSku: SkuItem, count: Int) {
                val params = JSONObject().apply {
                    put("current_page_name", "商详页")
                    put("commodity_sku_code", currentSku.skuCode.orEmpty())
                    put("commodity_name",currentSku.title)
                    put("commodity_current_price", currentSku.activityPriceValue)
                    put("commodity_count", count)
                }
                SensorsTracker.track2("CommoditySpecificationsChoose",params)
            }

            // Shares its payload with reportAddToCart; only the log line and event name differ.
            // The SPU id comes from the loader's state, not from the SKU.
            private fun reportBuyNow(currentSku: SkuItem, count: Int) {
                Log.i(TAG, "report buy at spec dialog")
                val params = JSONObject().apply {
                    putOpt("current_page_name", "商品规格选择")
                    putOpt("commodity_name", currentSku.title)
                    putOpt("commodity_current_price", currentSku.activityPriceValue)
                    putOpt("commodity_spu_id", goodsDataController.goodsState.spuId.toString())
                    putOpt("commodity_sku_code", currentSku.skuCode.orEmpty())
                    putOpt("commodity_count", count)
                }
                SensorsTracker.track2("BuyNow",params)
            }

            private fun reportAddToCart(currentSku: SkuItem, count: Int) {
                Log.i(TAG, "report add at spec dialog")
                val params = JSONObject().apply {
                    putOpt("current_page_name", "商品规格选择")
                    putOpt("commodity_name", currentSku.title)
                    putOpt("commodity_current_price", currentSku.activityPriceValue)
                    putOpt("commodity_spu_id", goodsDataController.goodsState.spuId.toString())
                    putOpt("commodity_sku_code", currentSku.skuCode.orEmpty())
                    putOpt("commodity_count", count)
                }
                SensorsTracker.track2("AddCart",params)
            }
        })
        dialog
    }

    override fun getLayoutId() = R.layout.bsstore_goods_detail_layout

    /**
     * Event type 1 points the coupon controller at the selected SKU again and reloads the cart
     * count, bypassing the cache; other events only reach the base class.
     */
    override fun onEvent(event: EventBean?, data: Result<*>?) {
        super.onEvent(event, data)
        if (event != null){
            if (event.type == 1){
                couponController.setCurrentSku(goodsDataController.goodsState.selectedItem)
                goodsDetailModel.loadCartCount(true)
            }
        }
    }

    override fun isSwipeEnabled() = false

    /**
     * Posting to the recycler view queues the reload on the UI thread; the same refreshRunnable
     * instance is reused on every call.
     */
    override fun refreshCartCount() {
        recyclerView.post(refreshRunnable)
    }

    /**
     * A loading dialog appears only when fetchConfig returns false; onShareConfigLoaded hides it.
     * The click is reported in both cases.
     */
    override fun share() {
        if (!ShareHelper.fetchConfig(1) { success, data ->
            this.onShareConfigLoaded(success, data)
        }){
            activity.showLoading()
        }

        reportPageClick("分享")
    }

    /**
     * The customer-service chat opens with the goods card; the click is reported either way.
     */
    override fun openCustomerService() {
        // Without a registered ChatService, nothing opens. The title is the goods name, a space,
        // then the spec text; the picture is null when no SKU is selected.
        val chatService = ModuleHub.getService(ChatService::class.java)
        if (null != chatService) {
            val bundle = Bundle()

            var productBean = goodsDataController.goodsState

            val item = productBean.selectedItem
            bundle.putString("picture", item?.listImage)

            var title = productBean.goodsName + " " + buildProductConfigString(item?.standardContent, " ")
            bundle.putString("title", title)

            var summary = productBean.slogan
            bundle.putString("desc", summary)

            chatService.openChat(currentActivity, bundle)
        }

        reportPageClick("客服")
    }

    /**
     * Sharing is cancelled and all video players are released before the base teardown runs.
     */
    override fun onDestroy() {
        ShareHelper.cancel()
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    private val refreshRunnable: () -> Unit = {
        goodsDetailModel.loadCartCount(ignoreCache = true)
    }

    override fun openComments() {
        // With no selected SKU, the comment page is not opened.
        val sku = goodsDataController.goodsState.selectedItem?:return
        GoodsRouteUtil.jumpToGoodsComment(context, sku.skuCode.orEmpty(), goodsDataController.goodsState.spuId, buildProductConfigString(sku.standardContent))
    }

    /**
     * While the overlay is visible (first load or retry), success hides it and failure shows the
     * error view with the code, whose retry click reloads. Otherwise the base class handles the
     * result.
     */
    override fun hideLoading(success: Boolean, errorCode: Int, message: String?) {
        if (loadingView.visibility == View.VISIBLE) {
            if (success) {
                loadingView.hide()
            } else {
                loadingView.showError(errorCode)
            }
        } else {
            super.hideLoading(success, errorCode, message)
        }
    }

    /**
     * Shows the overlay's loading state only when the overlay is visible; otherwise the base
     * loading is used.
     */
    override fun showLoading2(message: Any?) {
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.showLoading()
        } else {
            super.showLoading2(message)
        }
    }

    /**
     * With a listener, the request code travels as an extra and the result goes to the listener;
     * without one, the plain request code form is used.
     */
    override fun playVideo(url: String?, progress: Long, requestCode: Int, listener: ActivityResultListener?) {
        val intent = VideoActivity.createIntent(context, url, progress)
        if (null != listener) {
            intent.putExtra("request_code", requestCode)
            activity.startActivityForResult(intent, listener)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    /**
     * A full-screen video first returns to normal size and consumes the back press; only then does
     * back reach the base class.
     */
    override fun onBackPressed(): Boolean {
        val jzvd = Jzvd.CURRENT_JZVD
        // 全屏播放时先退出全屏
        if (jzvd != null && jzvd.screen == Jzvd.SCREEN_FULLSCREEN) {
            jzvd.gotoNormalScreen()
            return true
        }else{
            return super.onBackPressed()
        }
    }

    /**
     * Listeners are kept by the coupon controller, which calls onCouponsLoaded when a coupon list
     * arrives.
     */
    override fun addCouponListener(listener: CouponListener) {
        couponController.addListener(listener)
    }

    override fun showGifts(giftList: List<GoodsSkuGiftBean>) {
        if (giftDialog == null) {
            giftDialog = GoodsGiftListDialog(context)
            giftDialog!!.setManager(customWindowManager)
        }
        giftDialog!!.setData(giftList)
        giftDialog!!.show()

        reportPageClick("赠品")
    }

    /**
     * Type 1 shows the dialog at once with the current data. Any other type sets pendingSpecShow,
     * shows loading and reloads, and onDetailLoaded opens the dialog.
     */
    override fun showSpecDialog(type: Int) {
        specDialog.setShowType(type)
        if (type != 1){
            pendingSpecShow = true
            showLoading2(null)
            goodsDataController.start()
        }else{
            specDialog.show()
        }
    }

    override fun showServices(serviceList: List<GoodsServiceBean>) {
        if (serviceDialog == null) {
            serviceDialog = GoodsServiceListDialog(context)
            serviceDialog!!.setManager(customWindowManager)
        }
        serviceDialog!!.setData(serviceList)
        serviceDialog!!.show()

        reportPageClick("服务")
    }

    /**
     * On first creation, the dialog gets a receive callback and a CouponListener that pushes each
     * loaded list into it. The controller is pointed at the selected SKU after the dialog is
     * shown.
     */
    override fun showCoupons(price: String?) {
        reportPageClick("优惠券")

        if (couponDialog == null) {
            couponDialog = GoodsCouponListDialog(context)
            couponDialog!!.receiveCouponListener = (object :
                CouponIdCallback {
                override fun onCouponSelected(id: Long) {
                    // Receiving a coupon requires login; logged-out users are sent to login and
                    // nothing is loaded.
                    if (!AccountManager.isLoggedIn()) {
                        AccountManager.login()
                        return
                    }
                    // No callback is passed, so the result reaches the dialog and the buy button
                    // only through the registered CouponListeners.
                    couponController.loadCoupons(id,null)
                }
            })

            couponController.addListener(object :CouponListener{
                override fun onCouponsLoaded(list: List<CouponItemBean>?) {
                    couponDialog!!.setData(list)
                }
            })

            couponDialog!!.setManager(customWindowManager)
        }
        couponDialog!!.setUseCouponPrice(price)
        couponDialog!!.show()

        couponController.setCurrentSku(goodsDataController.goodsState.selectedItem)
    }

    override fun reportClick(name: String) {
        reportPageClick(name)
    }

    /**
     * Indexes 1, 2 and 3 map to the spec, add-to-cart and buy-now labels; any other index reports
     * nothing.
     */
    override fun reportActionClick(index: Int) {
        when(index){
            1 -> {
                reportPageClick("已选-选择规格")
            }
            2 -> {
                reportPageClick("加入购物车")
            }
            3 -> {
                reportPageClick("立即购买")
            }
        }
    }

    override fun reportCartClick() {
        // The secondary page param is set before the click is reported, so the cart page can read
        // where it was opened from.
        PageParams.secondary = "商详页"
        reportPageClick("购物车")
    }

    /**
     * Shared click event. The SPU id comes from spuId, and price falls back to 0 with no SKU.
     */
    private fun reportPageClick(catalog: String) {
        // SKU code is empty when no SKU is selected.
        val params = JSONObject().apply {
            put("antecedent_page", antecedentPage)
            put("commodity_spu_id", goodsDataController.goodsState.spuId.toString())
            put("commodity_sku_code", goodsDataController.goodsState.selectedItem?.skuCode.orEmpty())
            put("commodity_name", goodsDataController.goodsState.goodsName)
            put("commodity_current_price", goodsDataController.goodsState.selectedItem?.activityPriceValue?:0)
            put("click_content", catalog)
        }
        SensorsTracker.track2("CommodityDetailPageClick",params)
    }

    /**
     * Listeners are registered before start(), so the first result already arrives in
     * onDetailLoaded and the selection handlers.
     */
    override fun onBindingCreated(binding: ViewDataBinding) {
        binding.setVariable(BR.state, goodsDetailModel)
        goodsDetailModel.attachView(this)

        // Adds the loading overlay to the decoration host with a value of 999.
        decorationHost.addDecoration(loadingView, 999)

        goodsDataController.attach(activity)

        goodsDataController.setFilterEnabled(true)

        // acquire parent & child
        val parentId = viewParams.getLong("PARAMS_PARENT_ID")
        val childId = viewParams.getLong("PARAMS_CHILD_ID")
        // The parent and child ids select the starting SKU before the first load.
        goodsDataController.selectSku(parentId,childId)
        antecedentPage = viewParams.getString("PARAMS_POSITION")?:"unknown"
        this.parentId = viewParams.getLong("PARAMS_PARENT_ID")
        this.childId = viewParams.getLong("PARAMS_CHILD_ID")

        // 优惠券
        activity.add(couponController, Destroyable::class.java)

        commentService.attach(activity)

        // 商品详情加载结果监听
        goodsDataController.setListener { success, code, rsp, msg ->
            onDetailLoaded(success, code, rsp, msg)
        }
        goodsDataController.addListener(object : SelectionListener {
            // A change of SPU rebuilds the display, comments, title state and coupon SKU; a change
            // within the same SPU only refreshes the buy button.
            override fun onSelectionChanged(oldSpuId: Long, spuId: Long, missClassifyList: List<GoodsDetailItem>) {
                if (oldSpuId != spuId) {
                    val skuCode = goodsDataController.goodsState.selectedItem?.skuCode.orEmpty()
                    goodsDetailModel.showDisplay(goodsDataController.goodsState)
                    commentService.setSpuId(goodsDataController.goodsState.spuId)
                    goodsDetailModel.updateComment(commentService.loadSkuComments(skuCode),goodsDataController.goodsState)
                    goodsDetailModel.updateTitleState(recyclerView)
                    couponController.setCurrentSku(goodsDataController.goodsState.selectedItem)
                } else {
                    updateBuyButton()
                }
            }
        })
        // The goods state reads the comment loader's cache map, so comments loaded for one SKU
        // stay available after switching SKUs.
        goodsDataController.goodsState.commentMap = commentService.commentCache

        commentService.setListener { success, code, rsp, msg ->
            onCommentsLoaded(success, code, rsp, msg)
        }.attach(activity)

        // Retry reloads the detail and the cart count, this time allowing the cached cart count.
        loadingView.setRetryClick {
            showLoading2(null)
            goodsDataController.start()

            goodsDetailModel.loadCartCount(ignoreCache = false)
        }
        showLoading2(null)

        goodsDataController.start()

        goodsDetailModel.loadCartCount(false)

        // Each coupon list load refreshes the buy button, so the coupon label follows the latest
        // coupons.
        couponController.addListener(object : CouponListener{
            override fun onCouponsLoaded(list: List<CouponItemBean>?) {
                updateBuyButton()
            }

        })

        // Clears the primary page params once this page has been set up.
        PageParams.clearPrimary()
    }

    /**
     * Handles every detail load: the first load, retries, spec opens and gift rechecks. On
     * success, a pending buy takes precedence over a pending spec show.
     */
    private fun onDetailLoaded(success: Boolean, code: Int, rsp: ApiResultBean<GoodsDetailInfoBean>?, msg: String?) {
        if (success){
            if (pendingBuyRequest!=null){
                activity.hideLoading()

                // 本地赠品是否有变化
                var skuCode = pendingBuyRequest?.sku?.getOrNull(0)?.skuCode
                var hit = (rsp?.Data as GoodsDetailInfoBean).sku?.find { skuCode == it.skuCode }
                var giftsChanged = hit != null && (hit.gift?.size ?: 0) != giftCount
                if (giftsChanged){
                    showEmptyGiftTip(pendingBuyRequest!!)
                }else{
                    startBuy(pendingBuyRequest!!)
                }
            }else if (pendingSpecShow){
                specDialog.show()
            }

            updateBuyButton()

            commentService.setSpuId(goodsDataController.goodsState.spuId)
            val skuCode = goodsDataController.goodsState.selectedItem?.skuCode.orEmpty()
            goodsDetailModel.updateComment(commentService.loadSkuComments(skuCode),goodsDataController.goodsState)
            goodsDetailModel.updateTitleState(recyclerView)
            // Cleared after use so later reloads, such as retries, do not resume the purchase.
            pendingBuyRequest = null

            if (!pageViewReported){
                pageViewReported = true
                val params = JSONObject().apply {
                    put("antecedent_page", antecedentPage)
                    put("commodity_spu_id", goodsDataController.goodsState.spuId.toString())
                    put("commodity_sku_code", goodsDataController.goodsState.selectedItem?.skuCode.orEmpty())
                    put("commodity_name", goodsDataController.goodsState.goodsName)
                    put("commodity_current_price", goodsDataController.goodsState.selectedItem?.activityPriceValue?:0)
                }
                SensorsTracker.track2("CommodityDetailPageView",params)
            }
        }

        // Runs on failure too, so the overlay can show its error view.
        hideLoading(success, code, msg)
    }

    /**
     * Confirm continues through startBuy with the same request, so the coupon step still applies;
     * cancel only dismisses the dialog.
     */
    private fun showEmptyGiftTip(request: PurchaseCalculationReq) {
        val dialog = BottomTipDialog(context)

        dialog.tvTitle.visibility = View.GONE
        dialog.tvContent.visibility = View.VISIBLE
        dialog.tvContent.text = context.getString(R.string.bsstore_goods_gift_empty)
        dialog.btnConfirm.text = context.getString(R.string.bsstore_goods_continue_buying)
        dialog.btnCancel.text = context.getString(R.string.bsstore_cancel)

        dialog.btnConfirm.setOnClickListener {
            dialog.dismiss()
            startBuy(request)
        }

        dialog.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setManager(customWindowManager)
        dialog.show()
    }

    /**
     * Loading is hidden in every case; with null data nothing is shared, and the success flag is
     * not read.
     */
    private fun onShareConfigLoaded(success: Boolean, data: ShareConfigBean?) {
        activity.hideLoading()
        if (data != null) {
            var shareParams = ShareParams()
            shareParams.wxAppId = data.wxAppId
            shareParams.xcxAppId = data.xcxAppId

            val item = goodsDataController.goodsState
            // A positive skuId is shared as a SKU link. Otherwise the SPU id is used for the web
            // link.
            if (goodsDataController.goodsState.skuId > 0) {
                shareParams.webUrl =
                    data.h5RedirectUrl + "?skuId=" + goodsDataController.goodsState.skuId
                shareParams.miniPath =
                    data.xcxRedirectUrl?.substring(1) + "?skuId=" + goodsDataController.goodsState.skuId
            } else {
                shareParams.webUrl =
                    data.h5RedirectUrl + "?spuId=" + goodsDataController.goodsState.spuId
                shareParams.miniPath =
                    data.xcxRedirectUrl?.substring(1) + "?spuId=" + goodsDataController.goodsState.spuId
            }

            // The stored user info is parsed only for the nickname, and an empty string is used
            // when it is missing.
            val userBean: BsStoreUserBean? = GsonDataParser.getInstance().parseObject(LogLevel.getUserInfo(), BsStoreUserBean::class.java)

            shareParams.title = context.getString(R.string.bsstore_goods_recommend_for_you_format, userBean?.NickName?:"")


            // The description reuses the chat card format: goods name, a space, then the spec text
            // joined with spaces.
            shareParams.description =  item.goodsName + " " + buildProductConfigString(goodsDataController.goodsState.selectedItem?.standardContent, " ")

            shareParams.imageUrl = item.selectedItem?.listImage
            ShareHelper.share(context, shareParams)
        }
    }

    /**
     * With a coupon activity, loading stays up until that coupon load reports back. Otherwise
     * loading is hidden and the buy route opens at once.
     */
    private fun startBuy(request: PurchaseCalculationReq){
        if (couponActivityId > 0L){
            activity.showLoading()
            couponController.loadCoupons(couponActivityId) { success ->
                onBuyCheckResult(request, success)
            }
        }else{
            activity.hideLoading()
            GoodsRouteUtil.jumpToBuy(context, request)
        }
    }

    /**
     * On failure, loading is hidden and the user stays on the page without checking out.
     */
    private fun onBuyCheckResult(request: PurchaseCalculationReq, success: Boolean) {
        activity.hideLoading()
        if (success){
            GoodsRouteUtil.jumpToBuy(context, request)
        }
    }

    /**
     * Refreshes the comments for the selected SKU, passing true to updateComment, then updates the
     * title state.
     */
    private fun onCommentsLoaded(success: Boolean, code: Int, rsp: ApiResultBean<GoodsCommentPageBean>?, msg: String?) {
        if (success) {
            val skuCode = goodsDataController.goodsState.selectedItem?.skuCode.orEmpty()
            goodsDetailModel.updateComment(commentService.loadSkuComments(skuCode), goodsDataController.goodsState, true)
            goodsDetailModel.updateTitleState(recyclerView)
        }
    }

    /**
     * Builds a CouponSelection from the SKU, its coupons and the count; a missing SKU looks up
     * coupons for id 0.
     */
    private fun updateBuyButton(){
        val goodsState = goodsDataController.goodsState
        val sku = goodsState.selectedItem
        val couponSelection = CouponSelection.create(sku, couponController.getCoupons(sku?.skuId?:0L), goodsState.count)

        // Reset on every call so an id from an earlier SKU is never used by startBuy.
        couponActivityId = 0

        // The sold-out flag is pushed to loadingLive before the label is decided.
        goodsDetailModel.loadingLive.setValue(goodsState.soldOut)

        // The coupon label is shown only when the SKU is not sold out, every spec is selected, a
        // coupon applies to this SKU and it has not yet been received.
        if (!goodsState.soldOut && goodsState.allSpecsSelected && couponSelection != null && !couponSelection.received) {
            couponActivityId = couponSelection.couponId

            buyButton.text = context.getString(R.string.bsstore_goods_buy_with_coupons)

            realPriceText.visibility = View.VISIBLE
            // Example: an amount of 89.50 shows as "89.5", and 100.00 shows as "100", not "1E+2".
            val priceText = couponSelection.amount?.stripTrailingZeros()?.toPlainString()
            realPriceText.text = context.getString(R.string.bsstore_goods_price_with_coupons_format, priceText)

            // The same price goes to the spec dialog; the else branch passes null to clear it.
            specDialog.setUseCouponPrice(priceText)
        } else {
            buyButton.text = context.getString(R.string.bsstore_goods_buy_now)

            realPriceText.visibility = View.GONE

            specDialog.setUseCouponPrice(null)
        }
    }

    companion object{
        const val TAG = "GoodsDetailLayout"
    }
}
