/*
 * Reusable cart request in which operate selects the operation, skus lists per-SKU quantities and
 * cart holds single-item fields. resetCartReq sets a new operation and empties cart and skus, so
 * values from an earlier operation are not sent with the next one.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ShoppingCartOperateReq() {

    companion object {
        private const val OPERATE_CALCULATION = 0
        private const val OPERATE_COUNT = 1
        private const val OPERATE_CONFIG = 2
        private const val OPERATE_DELETE = 3

        fun getOperateCalculation() = OPERATE_CALCULATION
        fun getOperateCount() = OPERATE_COUNT
        fun getOperateConfig() = OPERATE_CONFIG
        fun getOperateDelete() = OPERATE_DELETE
    }

    @SerializedName("Operate") var operate: Int = getOperateCalculation()
    @SerializedName("Skus") var skus: ArrayList<ShoppingCartCalcSkuReq> = ArrayList()
    @SerializedName("Cart") var cart: ShoppingCartOperateSkuReq = ShoppingCartOperateSkuReq()

    /**
     * The lists are cleared in place rather than replaced, so any reference held to skus or
     * cart.skuCodes also sees them emptied.
     */
    fun resetCartReq(operateType: Int) {
        this.operate = operateType
        this.cart.skuCode = null
        this.cart.count = null
        this.cart.isSelected = null
        this.cart.newSkuCode = null
        this.cart.skuCodes.clear()
        this.skus.clear()
    }

}
