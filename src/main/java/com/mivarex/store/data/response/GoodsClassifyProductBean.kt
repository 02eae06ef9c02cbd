/*
 * Maps one product record from a Gson response and also serves as a list row through
 * ItemIdProvider. The type field picks the row kind, using the companion's codes. finalPrice turns
 * the two yuan price strings into a number. getItemId gives the server id as the row id when it is
 * positive.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.callback.ItemIdProvider

@Keep
data class GoodsClassifyProductBean(
    @SerializedName("SpuId") var spuId: Long = 0,
    @SerializedName("SkuId") var skuId: Long = 0,
    @SerializedName("CategoryId") var categoryId: Long = 0,
    @SerializedName("CategoryName") var categoryName: String? = null,
    @SerializedName("Id") var id: Long = 0,
    @SerializedName("ListImgUrl") var listImgUrl: String? = null,
    @SerializedName("Code") var code: String? = null,
    @SerializedName("ShopPrice") var shopPrice: String? = null,
    @SerializedName("ActivityPriceYuan") var activityPriceYuan: String? = null,
    @SerializedName("SuperscriptUrl") var superscriptUrl: String? = null,
    @SerializedName("MinShopPriceYuan") var minShopPriceYuan: String? = null,
    @SerializedName("IsSingle") var isSingle: Boolean = false,
    @SerializedName("Stock") var stock: Int = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Label") var label: List<String>? = null,
    var innerModuleIndex: Int = -1
) : ItemIdProvider {
    /**
     * The private constants are exposed as plain vals, so callers compare type against bannerType,
     * titleType or productType.
     */
    companion object {
        private const val TYPE_BANNER = 1

        val bannerType = TYPE_BANNER

        private const val TYPE_TITLE = 2

        val titleType = TYPE_TITLE

        private const val TYPE_PRODUCT = 3

        val productType = TYPE_PRODUCT
    }

    //捆绑的轮播图,供拼接的Banner用
    var bannerList: List<AdInfoBean>? = null
    /**
     * This is not serialized under a mapped name, so every parsed record starts as a product row;
     * banner or title rows must set it after parsing.
     */
    var type: Int = TYPE_PRODUCT

    val finalPrice: Double get() {
        // ActivityPriceYuan wins when non-empty, else MinShopPriceYuan; both null gives 0.0, e.g.
        // "" and "99.5" gives 99.5. An empty or non-numeric string gives 0.0.
        return (if (activityPriceYuan.isNullOrEmpty()) minShopPriceYuan else activityPriceYuan)?.toDoubleOrNull() ?: 0.0
    }

    /**
     * The server id is used when it is positive; otherwise the adapter position is used, e.g. id 0
     * at position 4 gives 4.
     */
    override fun getItemId(position: Int): Long {
        return if (id > 0) {
            id
        } else {
            position.toLong()
        }
    }

    /**
     * The position is ignored, so the row kind depends only on type.
     */
    override fun getItemType(position: Int): Int {
        return type
    }
}
