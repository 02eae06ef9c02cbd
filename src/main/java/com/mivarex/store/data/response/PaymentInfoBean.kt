package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Every field is nullable with a null default, so any key missing from the response reads as null.
 */
@Keep
data class PaymentInfoBean(
        var PaySign: String? = null,
        var SignType: String? = null,
        var AppId: String? = null,
        var PartnerId: String? = null,
        var PkgName: String? = null,
        var PrepayId: String? = null,
        var NonceStr: String? = null,
        var SyncUrl: String? = null,
        var H5WebUrl: String? = null,
        var CodeUrl: String? = null,
        var TimeStamp: String? = null,
        var PayUrl: String? = null
)
