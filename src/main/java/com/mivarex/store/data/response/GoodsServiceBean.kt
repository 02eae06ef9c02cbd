package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class GoodsServiceBean {
    var Name: String? = null
    var Description: String? = null
}
