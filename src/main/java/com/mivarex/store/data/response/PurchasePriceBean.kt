/*
 * Open base with four order amounts as BigDecimal, so Gson reads them without floating-point
 * rounding; each stays null when its key is absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

/**
 * 购物车价格信息
 */
@Keep
open class PurchasePriceBean {
    @SerializedName("CouponAmount") var couponAmount: BigDecimal? = null
    @SerializedName("ShipFee") var shipFee: BigDecimal? = null
    @SerializedName("TotalPayAmount") var totalPayAmount: BigDecimal? = null
    @SerializedName("TotalOrderAmount") var totalOrderAmount: BigDecimal? = null
}
