package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.mivarex.store.util.buildProductConfigString
import kotlin.math.min

/**
 * 购物车商品规格
 */
@Keep
class ShoppingCartGoodsSkuBean {

    var SkuId = 0L
    var Name: String? = null//商品名称
    var StandardContent: String? = null//商品规格内容
    var YuanShopPrice: String? = null// 商品原价
    var ShopPrice: String? = null//商品售价
    var Stock: Int = 0//商品库存
    var Count: Int = 0//购买数量
    var ListImgUrl: String? = null//商品图
    var Selected: Boolean? = null
    var OperateTime: String? = null
    var SkuCode: String? = null
    var Gift: List<GoodsSkuGiftBean>? = null

    var SuperscriptUrl: String? = null
    var ActivityPriceYuan: String? = null//商品活动生效时价格
    var IsFailure: Boolean = false//商品是否失效
    var TagTypes: List<String>? = null //个人专属邀请好友定制专享
    var IsOnSale: Int = 0
    var IsSingle: Boolean? = null //是否是单规格
    var Activity: GoodsSkuActivityBean? = null
    var HbFqNum: String? = null

    val realStock: Int
        get() = if ((Activity?.beforeEnd() ?: 0L) > 0L) {
            // A non-positive activity stock is treated as no limit, e.g. activity 3 and Stock 10
            // give 3, activity 0 gives 10.
            if ((Activity?.stock ?: -1) > 0) {
                min(Activity?.stock ?: -1, Stock)
            } else {
                Stock
            }
        } else {
            Stock
        }

    /**
     * IsOnSale equal to 1 counts as off sale here, as does a failed item.
     */
    val isOffSale
        get() = IsOnSale == 1 || IsFailure


    private var specCache: String? = null
    private var titleCache: String? = null

    /**
     * 规格配置，可能存在空状态
     */
    val spec: String?
        get() {
            // A null result is not cached, so an empty config is rebuilt on every read; the cache
            // never follows later StandardContent changes.
            if (specCache == null) {
                specCache = buildProductConfigString(this.StandardContent)
            }
            return specCache
        }
}
