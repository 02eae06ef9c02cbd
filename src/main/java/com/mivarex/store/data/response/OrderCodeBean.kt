/*
 * Gson model of an order id plus an OrderCode string, which Gson matches by its own field name.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OrderCodeBean {
    @SerializedName("OrderId") var orderId: Long = 0
    var OrderCode: String = ""
}
