/*
 * Requests goods detail through ShopApi, turns the response into SkuItem entries keyed by skuId,
 * and keeps the current selection in goodsState. Control runs from dispatchResult into
 * applyGoodsDetail. That method binds the spec lists to skuSelector, rebuilds skuMap with the
 * SPU-level entry under key 0, and picks a default SKU. After that, skuSelector's callback keeps
 * goodsState in step with later choices and forwards each change to the registered listeners.
 * selectSku sets which id the next request carries.
 */
package app.goods.spec

import app.network.config.ApiServiceFactory
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.ShopApi
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.data.request.GoodsDetailPeq
import com.mivarex.store.data.response.GoodsDetailInfoBean
import retrofit2.Call

/**
 * 商品详情加载器
 */
class GoodsDetailLoader : RetrofitRequest<GoodsDetailPeq, ApiResultBean<GoodsDetailInfoBean>>(
    { peq ->
        val api = ApiServiceFactory.getService(ShopApi::class.java)
        /**
         * The request body is whatever GoodsDetailPeq the base request holds as data when it runs.
         */
        api.getGoodsDetail(peq)
    }) {

    init {
        // Gives data a non-null request object before selectSku writes its ids into it.
        data = GoodsDetailPeq()
    }

    /**
     * 主商品（SPU 级别）
     */
    private val mainSku: SkuItem = SkuItem()
    /**
     * 商品详情映射表
     */
    private val skuMap: HashMap<Long, SkuItem> = HashMap()

    /**
     * 已经选中的商品
     */
    val goodsState: CommentQuery = CommentQuery()

    /**
     * 商品选择器
     */
    val skuSelector: SpecSelector = SpecSelector()

    // Being a HashSet, a listener added twice is stored once, and the order of notification is
    // unspecified.
    private val listeners: HashSet<SelectionListener> = HashSet()

    init {
        skuSelector.setSelectionListener(object : SelectionListener {
            override fun onSelectionChanged(oldId: Long, newId: Long, missClassifyList: List<GoodsDetailItem>) {
                // allSpecsSelected follows isAllSpecsSelected on every change, even when the selected
                // id stays the same.
                goodsState.allSpecsSelected = skuSelector.isAllSpecsSelected()
                if (oldId != newId) {
                    goodsState.skuId = newId
                    // A newId missing from skuMap leaves selectedItem null.
                    goodsState.selectedItem = skuMap[goodsState.skuId]
                    goodsState.selectedItem?.title = goodsState.goodsName
                    // 全部规格已选时，按所选商品的可购买库存置位
                    if (skuSelector.isAllSpecsSelected()) {
                        // A null selectedItem counts as stock 0. For example, an unknown newId
                        // with all specs chosen gives soldOut = true.
                        goodsState.soldOut = (goodsState.selectedItem?.availableStock ?: 0) <= 0
                    } else {
                        goodsState.soldOut = false
                    }
                }
                // 通知选中变化
                for (listener in listeners) {
                    // Listeners are called after goodsState is updated, so they read the new
                    // skuId, selectedItem and soldOut.
                    listener.onSelectionChanged(oldId, newId, missClassifyList)
                }
            }
        })
    }

    /**
     * 将请求结果构建为数据条目，填充 [skuMap]、[skuSelector]、[mainSku]。
     *
     * @param bean 详情响应数据
     * @param requestSkuId 请求时 data 原值 skuId，用于响应未带 skuId 时兜底选中
     */
    private fun applyGoodsDetail(bean: GoodsDetailInfoBean, requestSkuId: Long): Boolean {
        // spuId is set from the response only while it is still 0, so a spuId set earlier by
        // selectSku is kept.
        if (bean.id > 0 && goodsState.spuId == 0L) {
            goodsState.spuId = bean.id
        }
        var detailItems = bean.sku
        // Each early false return comes before bindData and skuMap.clear(), so the selector,
        // skuMap and mainSku from the previous load stay as they were; only spuId may already have
        // changed.
        if (detailItems == null || detailItems.isEmpty()) {
            return false
        }
        var skuItems = bean.standardSkuList
        if (skuItems == null || skuItems.isEmpty()) {
            return false
        }
        var standardList = bean.standardList
        if (standardList == null || standardList.isEmpty()) {
            return false
        }
        skuSelector.bindData(standardList, skuItems)
        goodsState.goodsName = bean.name
        goodsState.slogan = bean.detailSlogan
        goodsState.freeInstallments = bean.hbFqNum
        goodsState.services = bean.rights
        // The map is emptied only once all three lists are known to be non-empty, then refilled
        // entry by entry below.
        skuMap.clear()
        // 构造 SPU 级别视频预览
        var video: BsPreviewEntity? = null
        // The elvis operator binds tighter than the comparison, so this reads as (length ?: 0) >
        // 0; a null or empty URL means no video.
        if (bean.videoUrl?.length ?: 0 > 0) {
            video = BsPreviewEntity()
            video.isVideo = true
            video.url = bean.videoUrl
        }
        // SPU 级别默认展示主图
        mainSku.skuId = 0
        mainSku.skuCode = ""
        mainSku.shopPrice = null
        mainSku.status = bean.goodsStatus
        mainSku.stock = bean.stock
        mainSku.activity = null
        mainSku.standardContent = null
        mainSku.gifts = null
        mainSku.listImage = bean.listImgUrl
        mainSku.previews.clear()
        // 添加 SPU 级别视频预览
        if (video != null) {
            // The same video object is also added to every SKU below, so they all share this
            // holderUrl.
            video.holderUrl = bean.listImgUrl
            mainSku.previews.add(video)
        }
        // 添加 SPU 级别图片预览
        if (bean.listImgUrl != null) {
            // Because the video is added first, it leads the preview list whenever one exists.
            mainSku.previews.add(BsPreviewEntity(bean.listImgUrl))
        }
        mainSku.detailImages.clear()
        // 添加 SPU 级别详情图
        if (bean.spuDetail != null) {
            mainSku.detailImages.addAll(bean.spuDetail!!)
        }
        // 添加 SPU 级别规格信息
        mainSku.specificationList.clear()
        if (bean.spuSpecification != null) {
            mainSku.specificationList.addAll(bean.spuSpecification!!)
        }
        // 添加到商品列表
        skuMap[0L] = mainSku
        // 初始化商品详情条目
        for (sku in detailItems) {
            // Unlike mainSku, each SKU gets a fresh object on every load, so old entries are
            // dropped with the map.
            var skuItem = SkuItem()
            skuItem.skuId = sku.skuId
            skuItem.skuCode = sku.skuCode
            skuItem.shopPrice = sku.yuanShopPrice
            skuItem.status = sku.isOnSale
            skuItem.stock = sku.stock
            skuItem.activity = sku.activity
            skuItem.gifts = sku.gift
            // 构建标准商品展示
            skuItem.standardContent = sku.standardContent
            skuItem.listImage = sku.listImgUrl
            skuItem.previews.clear()
            // 添加 SPU 级别视频预览
            if (video != null) {
                skuItem.previews.add(video)
            }
            // 添加 SKU 级别图片预览
            if (sku.slideshowImgUrl != null) {
                for (img in sku.slideshowImgUrl!!) {
                    skuItem.previews.add(BsPreviewEntity(img))
                }
            }
            skuItem.detailImages.clear()
            // 添加 SKU 级别详情图，未提供时使用 SPU 级别详情图
            if (sku.detailImgUrl != null) {
                skuItem.detailImages.addAll(sku.detailImgUrl!!)
            }
            // Checking size rather than null also covers an empty list. For example, detailImgUrl
            // = [] still falls back to the SPU images.
            if (skuItem.detailImages.size == 0) {
                skuItem.detailImages.addAll(mainSku.detailImages)
            }
            // 添加 SKU 级别规格信息，未提供时使用 SPU 级别规格信息
            skuItem.specificationList.clear()
            if (sku.skuSpecification != null) {
                skuItem.specificationList.addAll(sku.skuSpecification!!)
            }
            if (skuItem.specificationList.size == 0) {
                skuItem.specificationList.addAll(mainSku.specificationList)
            }
            // 添加到商品列表
            skuMap[sku.skuId] = skuItem
        }
        // 选择默认商品
        var defSkuId: Long = goodsState.skuId
        // A selection kept in skuId wins. Otherwise the server-chosen "Id" is used, then the
        // requested skuId, then the first SKU.
        if (defSkuId <= 0) {
            defSkuId =
                try {
                    val selected = bean.selectedStandardSku
                    // A value that toLong cannot parse throws, is caught, and yields 0. The chain
                    // then goes on to requestSkuId and then to the first SKU.
                    val id = selected?.get("Id")?.toLong() ?: 0L
                    if (id > 0L) id else 0L
                } catch (ignore: Exception) {
                    0L
                }
            if (defSkuId <= 0 && requestSkuId > 0) {
                defSkuId = requestSkuId
            }
            if (defSkuId <= 0) {
                defSkuId = detailItems[0].skuId
            }
        }
        // goodsState.skuId takes whatever id the selector returns, which may differ from defSkuId.
        // The map lookup then uses that returned id.
        goodsState.skuId = skuSelector.selectSku(defSkuId)
        goodsState.selectedItem = skuMap[goodsState.skuId]
        if (goodsState.selectedItem != null) {
            goodsState.selectedItem!!.title = bean.name
        }
        return true
    }

    fun addListener(listener: SelectionListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SelectionListener) {
        listeners.remove(listener)
    }

    fun getSkuCodeById(id: Long): String? {
        return skuMap[id]?.skuCode
    }

    fun selectSku(spuId: Long, skuId: Long) {
        // goodsState.spuId is set here, so applyGoodsDetail will not overwrite it.
        // goodsState.skuId is not reset, so a positive id left from an earlier load still wins the
        // default choice.
        goodsState.spuId = spuId
        if (skuId > 0) {
            data.skuId = skuId
            // Exactly one id is sent. For example, selectSku(10, 0) gives data.skuId = 0 and
            // data.spuId = 10.
            data.spuId = 0
        } else {
            data.skuId = 0
            data.spuId = spuId
        }
    }

    override fun dispatchResult(isSuccess: Boolean, code: Int, bean: ApiResultBean<GoodsDetailInfoBean>?, msg: String?) {
        val payload: GoodsDetailInfoBean? = bean?.Data
        // data.skuId is passed as the fallback selection. A transport success is reported as
        // failure when the payload is null or the detail lists are empty.
        val ok = payload != null && applyGoodsDetail(payload, data.skuId)
        super.dispatchResult(ok, code, bean, msg)
    }

    /** 过滤开关：开启后以 skuMap 校验 SKU ID 是否有效；关闭时传入 null。 */
    fun setFilterEnabled(enabled: Boolean) {
        if (enabled) {
            // The lambda reads skuMap when it is called, so it checks against the latest load. A
            // null or non-positive id, including the SPU key 0, is rejected.
            skuSelector.setStockChecker { id -> (id ?: 0) > 0 && skuMap[id] != null }
        } else {
            skuSelector.setStockChecker(null)
        }
    }

    // 不使用传入的参数
    fun updateParams(peq: GoodsDetailPeq?) {}

}
