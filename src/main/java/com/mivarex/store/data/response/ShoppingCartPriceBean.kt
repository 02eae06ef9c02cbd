/*
 * Open cart price holder with four BigDecimal amounts; ShipFee and TotalPayAmount carry no
 * annotation, so Gson matches them by their exact field names.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 购物车价格信息
 */
@Keep
open class ShoppingCartPriceBean {
    @SerializedName("CouponAmount") var couponAmount: BigDecimal? = null
    var ShipFee: BigDecimal? = null
    var TotalPayAmount: BigDecimal? = null
    @SerializedName("TotalOrderAmount") var totalOrderAmount: BigDecimal? = null
}
