/*
 * Holds one purchasable specification of a product as read from the server's JSON: ids, prices
 * kept as strings, sale state, stock, image and specification lists, and nested activity and gift
 * data. Every constructor parameter has a default, so Kotlin also gives the class a no-argument
 * constructor for reflective parsing, and optionList starts as an empty list rather than null.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import app.goods.spec.GoodsDetailItem
import com.google.gson.annotations.SerializedName

@Keep
class GoodsSkuItemBean(

    @SerializedName("SkuId") var skuId: Long = 0,    //商品规格Id
    @SerializedName("SkuCode") var skuCode: String? = null,   //编码
    @SerializedName("ShopPrice") var shopPrice: String? = null,      //商城售价
    @SerializedName("YuanShopPrice") var yuanShopPrice: String? = null,  //商城原价
    var OneBuyNum: Int = -1,                //单次购买数量
    @SerializedName("IsOnSale") var isOnSale: Int = 0,                //是否上架	Int	1:是   3 否
    @SerializedName("ListImgUrl") var listImgUrl: String? = null,     //商品小图
    @SerializedName("DetailImgUrl") var detailImgUrl: MutableList<String>? = null,  // List<String>  商品详情图
    @SerializedName("SkuSpecification") var skuSpecification: MutableList<String>? = null, //List<String>  规格列表
    @SerializedName("Stock") var stock: Int = 0,                   //库存	Int
    @SerializedName("StandardContent") var standardContent: String? = null,     //规格内容	Html
    @SerializedName("SlideshowImgUrl") var slideshowImgUrl: MutableList<String>? = null,    //List<String>  //商品大图
    @SerializedName("Activity") var activity: GoodsSkuActivityBean? = null,
    @SerializedName("Gift") var gift: MutableList<GoodsSkuGiftBean>? = null,

    var optionList: ArrayList<GoodsDetailItem> = ArrayList()
)
