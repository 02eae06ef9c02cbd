/*
 * Gson model with no @SerializedName, so each JSON key must equal its property name; numbers
 * default to zero and the rest to null.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class PaymentMethodBean(
        var PayId: Long = 0,
        var SurplusTime: Long = 0,
        var TotalFee: String? = null,
        var WxAppPayUrl: String? = null,
        var AliAppPayHbUrl: String? = null,
        var AliAppPayUrl: String? = null,
        var DefPay: Int = 0,
        var IsShow: Int = 0,
        var Sign: String? = null,
        var TimeStamp: String? = null,
        var HbInfos: List<InstallmentOption>? = null
)
