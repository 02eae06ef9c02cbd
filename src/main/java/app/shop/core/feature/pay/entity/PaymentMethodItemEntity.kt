/*
 * Holds one payment option offered for selection; its request and url are fixed, while display
 * text, flags and optional hint text stay mutable.
 */
package app.shop.core.feature.pay.entity

import com.mivarex.store.data.request.PaymentSelectReq

data class PaymentMethodItemEntity(
    val request: PaymentSelectReq,
    val url: String,
    var icon: Int = 0,
    var name: String = "",
    var desc: String = "",
    var select: Boolean = false,
    var enable: Boolean = true,
    var isInstallment: Boolean = false,
    var hasServiceCharge: Boolean = false,
    var hintTitle: String? = null,
    var hintMessage: String? = null,
)
