package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Flags rather than counts: 1 means present, 0 means none.
 */
@Keep
class MineToolsBean {
    var Unpaid/*待支付 1有 0无 */: Int = 0
    var Paid/*待发货 1有 0无 */: Int = 0
    var Shipped/*待收货 1有 0无 */: Int = 0
    var Unevaluated/*待评价 1有 0无 */: Int = 0
    var AfterSale/*退款中 1有 0无 */: Int = 0
}
