package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class GoodsClassifyBean(
    var Id: Long = 0,
    var Name: String? = null,
    var Seq: Int = 0,
    var ConfigId: Long = 0,
    var ProductList: MutableList<GoodsClassifyProductBean>? = null) {
    

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString.
     */
    var select: Boolean = false
}
