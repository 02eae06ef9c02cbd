/*
 * Paged recommendation request whose RecommendType callers get as 1, 2 or 3 through the companion
 * getters, because the constants themselves are private.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq

@Keep
class RecommendPageReq(val RecommendType : Int) : BasePageReq() {
    companion object {
        private const val TYPE_HOME = 1
        private const val TYPE_CART = 2
        private const val TYPE_MINE = 3

        fun getTypeHome() = TYPE_HOME
        fun getTypeCart() = TYPE_CART
        fun getTypeMine() = TYPE_MINE
    }
}
