package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * 购买商品规格
 */
@Keep
class PurchaseGoodsSkuBean {
    var SkuId = 0L
    var Name: String? = null//商品名称
    var StandardContent: String? = null//商品规格内容
    var YuanShopPrice: String? = null// 商品原价
    var ShopPrice: String? = null//商品售价
    var Stock: Int = 0//商品库存
    var Num: Int = 0//购买数量
    var ListImgUrl: String? = null//商品图
    var OperateTime: String? = null//操作时间
    var SkuCode: String? = null//商品规格代码
    var Selected: Boolean? = null //是否选择
    /**
     * Compared against 1 elsewhere to mark items off sale.
     */
    var IsOnSale: Int = 0
    var Gift: List<GoodsSkuGiftBean>? = null

    var Activity:GoodsSkuActivityBean?=null
    var SuperscriptUrl: String? = null

}
