package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Counts per order state, defaulting to zero.
 */
@Keep
class MineOrderBean {
    var Unpaid/*待支付*/: Int = 0
    var Paid/*待发货*/: Int = 0
    var Shipped/*待收货*/: Int = 0
    var Unevaluated/*待评价*/: Int = 0
    var AfterSale/*退款中*/: Int = 0
}
