package com.mivarex.store.data.response

import androidx.annotation.Keep
import java.math.BigDecimal

/**
 * 购物车价格信息
 */
@Keep
open class ShoppingCartPriceBean {
    /**
     * All amounts stay null when the response leaves them out.
     */
    var CouponAmount: BigDecimal? = null
    var ShipFee: BigDecimal? = null
    var TotalPayAmount: BigDecimal? = null
    var TotalOrderAmount: BigDecimal? = null
}
