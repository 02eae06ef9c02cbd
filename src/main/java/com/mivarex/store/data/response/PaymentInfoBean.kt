/*
 * Gson model of payment parameters: signature, app, partner and prepay ids, package name, nonce,
 * timestamp and several URLs, all nullable and null by default.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentInfoBean(
        @SerializedName("PaySign") var paySign: String? = null,
        var SignType: String? = null,
        @SerializedName("AppId") var appId: String? = null,
        @SerializedName("PartnerId") var partnerId: String? = null,
        @SerializedName("PkgName") var pkgName: String? = null,
        @SerializedName("PrepayId") var prepayId: String? = null,
        @SerializedName("NonceStr") var nonceStr: String? = null,
        var SyncUrl: String? = null,
        var H5WebUrl: String? = null,
        var CodeUrl: String? = null,
        @SerializedName("TimeStamp") var timeStamp: String? = null,
        var PayUrl: String? = null
)
