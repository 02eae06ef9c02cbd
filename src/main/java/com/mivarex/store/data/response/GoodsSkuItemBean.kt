package com.mivarex.store.data.response

import androidx.annotation.Keep
import app.goods.spec.GoodsDetailItem

@Keep
class GoodsSkuItemBean(

    var SkuId: Long = 0,    //商品规格Id
    var SkuCode: String? = null,   //编码
    var ShopPrice: String? = null,      //商城售价
    var YuanShopPrice: String? = null,  //商城原价
    var OneBuyNum: Int = -1,                //单次购买数量
    var IsOnSale: Int = 0,                //是否上架	Int	1:是   3 否
    var ListImgUrl: String? = null,     //商品小图
    var DetailImgUrl: MutableList<String>? = null,  // List<String>  商品详情图
    var SkuSpecification: MutableList<String>? = null, //List<String>  规格列表
    var Stock: Int = 0,                   //库存	Int
    var StandardContent: String? = null,     //规格内容	Html
    var SlideshowImgUrl: MutableList<String>? = null,    //List<String>  //商品大图
    var Activity: GoodsSkuActivityBean? = null,
    var Gift: MutableList<GoodsSkuGiftBean>? = null,

    var optionList: ArrayList<GoodsDetailItem> = ArrayList()
)
