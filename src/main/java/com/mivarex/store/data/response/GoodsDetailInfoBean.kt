/*
 * Holds a goods detail response as Gson maps it from JSON, reading the capitalised keys named in
 * @SerializedName, with nested lists built from the SKU, standard and service beans. Every
 * parameter has a default, so a no-argument constructor also exists and any key missing from the
 * JSON leaves its default in place.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GoodsDetailInfoBean(
    @SerializedName("Id") var id: Long = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("ListImgUrl") var listImgUrl: String? = null,
    @SerializedName("VideoUrl") var videoUrl: String? = null, // 商品视频
    @SerializedName("DetailSlogan") var detailSlogan: String? = null, // 商品标语
    var MaxLimitBuyNum: Int = -1, // 最大可购买数量
    @SerializedName("Stock") var stock: Int = 0, // 库存
    @SerializedName("GoodsStatus") var goodsStatus: Int = 0, // 商品状态
    @SerializedName("HbFqNum") var hbFqNum: String? = null,
    @SerializedName("SpuDetail") var spuDetail: List<String>? = null,
    @SerializedName("SpuSpecification") var spuSpecification: List<String>? = null,
    @SerializedName("Sku") var sku: List<GoodsSkuItemBean>? = null,
    @SerializedName("StandardList") var standardList: List<GoodsStandardItemBean>? = null, // 商品规格
    @SerializedName("StandardSkuList") var standardSkuList: List<HashMap<String?, String?>?>? = null,// 商品规格对应sku
    @SerializedName("SelectedStandardSku") var selectedStandardSku: HashMap<String, String>? = null, // 当前选中的规格sku
    @SerializedName("Rights") var rights: List<GoodsServiceBean>? = null // 服务信息
)
