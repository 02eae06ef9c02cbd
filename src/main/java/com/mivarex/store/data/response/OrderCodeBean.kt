package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class OrderCodeBean {
    /**
     * Defaults to 0 and an empty string, so a response that lacks these keys leaves them at those
     * values.
     */
    var OrderId: Long = 0
    var OrderCode: String = ""
}
