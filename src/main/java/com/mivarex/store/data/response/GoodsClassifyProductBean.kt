package com.mivarex.store.data.response

import androidx.annotation.Keep
import app.callback.ItemIdProvider

/**
 * Keep preserves the capitalised property names, which must match the response field names
 * exactly.
 */
@Keep
data class GoodsClassifyProductBean(
    var SpuId: Long = 0,
    var SkuId: Long = 0,
    var CategoryId: Long = 0,
    var CategoryName: String? = null,
    var Id: Long = 0,
    var ListImgUrl: String? = null,
    var Code: String? = null,
    var ShopPrice: String? = null,
    var ActivityPriceYuan: String? = null,
    var SuperscriptUrl: String? = null,
    var MinShopPriceYuan: String? = null,
    var IsSingle: Boolean = false,
    var Stock: Int = 0,
    var Name: String? = null,
    var Label: List<String>? = null,
    var innerModuleIndex: Int = -1
) : ItemIdProvider {
    companion object {
        private const val TYPE_BANNER = 1

        fun getBannerType(): Int {
            return TYPE_BANNER
        }

        private const val TYPE_TITLE = 2

        fun getTitleType(): Int {
            return TYPE_TITLE
        }

        private const val TYPE_PRODUCT = 3

        fun getProductType(): Int {
            return TYPE_PRODUCT
        }
    }

    //捆绑的轮播图,供拼接的Banner用
    var bannerList: List<AdInfoBean>? = null
    /**
     * Defaults to a product row; banner and title rows must set this to the matching companion
     * type.
     */
    var type: Int = TYPE_PRODUCT

    fun getFinalPrice(): Double {
        // ActivityPriceYuan wins when non-empty, else MinShopPriceYuan; both null gives 0.0, e.g.
        // "" and "99.5" gives 99.5. A non-numeric string throws NumberFormatException.
        return (if (ActivityPriceYuan.isNullOrEmpty()) MinShopPriceYuan else ActivityPriceYuan)?.toDouble() ?: 0.0
    }

    /**
     * Falls back to the position when Id is zero or negative, so such rows get stable ids only
     * while their order holds.
     */
    override fun getItemId(position: Int): Long {
        return if (Id > 0) {
            Id
        } else {
            position.toLong()
        }
    }

    override fun getItemType(position: Int): Int {
        return type
    }
}
