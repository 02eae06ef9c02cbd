/*
 * Holds order counts by status, one integer per status. Each count stays 0 when its key is absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MineOrderBean {
    @SerializedName("Unpaid") var unpaid/*待支付*/: Int = 0
    @SerializedName("Paid") var paid/*待发货*/: Int = 0
    @SerializedName("Shipped") var shipped/*待收货*/: Int = 0
    @SerializedName("Unevaluated") var unevaluated/*待评价*/: Int = 0
    @SerializedName("AfterSale") var afterSale/*退款中*/: Int = 0
}
