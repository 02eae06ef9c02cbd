package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * 购物车商品
 */
@Keep
class ShoppingCartGoodsItemBean {
    //SKU属性列表
    var StandardList: MutableList<GoodsStandardItemBean>? = null
    //SKU及标准属性值列表
    var StandardSkuList: List<HashMap<String, String>>? = null
    //SKU信息
    @SerializedName("SkuInfo") var skuInfo: ShoppingCartGoodsSkuBean? = null
}
