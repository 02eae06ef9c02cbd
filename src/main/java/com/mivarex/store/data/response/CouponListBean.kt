package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class CouponListBean {
    /**
     * Null when the response carries no list; callers must treat it as empty.
     */
    var CouponList: List<CouponItemBean>? = null
}
