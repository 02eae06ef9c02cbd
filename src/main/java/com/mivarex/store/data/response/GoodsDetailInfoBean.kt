package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class GoodsDetailInfoBean(
    var Id: Long = 0,
    var Name: String? = null,
    var ListImgUrl: String? = null,
    var VideoUrl: String? = null, // 商品视频
    var DetailSlogan: String? = null, // 商品标语
    var MaxLimitBuyNum: Int = -1, // 最大可购买数量
    var Stock: Int = 0, // 库存
    var GoodsStatus: Int = 0, // 商品状态
    var HbFqNum: String? = null,
    var SpuDetail: List<String>? = null,
    var SpuSpecification: List<String>? = null,
    var Sku: List<GoodsSkuItemBean>? = null,
    var StandardList: List<GoodsStandardItemBean>? = null, // 商品规格
    var StandardSkuList: List<HashMap<String, String>>? = null,// 商品规格对应sku
    var SelectedStandardSku: HashMap<String, String>? = null, // 当前选中的规格sku
    var Rights: List<GoodsServiceBean>? = null // 服务信息
)
