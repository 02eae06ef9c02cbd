package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodsSkuGiftBean {
    var ListImgUrl: String? = null
    var Name: String? = null
    var Num: Int = 0
    var SkuCode: String? = null
    var SkuId: Long = 0
    var SpuId: Long = 0
    var StandardContent: String? = null
    var Stock: Int = 0
    var YuanShopPrice: String? = null
}
