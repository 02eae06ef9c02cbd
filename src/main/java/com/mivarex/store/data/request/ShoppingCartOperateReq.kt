package com.mivarex.store.data.request

import androidx.annotation.Keep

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

    /**
     * Starts as calculation (0); reassigned by resetCartReq.
     */
    var Operate: Int = getOperateCalculation()
    var Skus: ArrayList<ShoppingCartCalcSkuReq> = ArrayList()
    var Cart: ShoppingCartOperateSkuReq = ShoppingCartOperateSkuReq()

    /**
     * One instance is reused: this sets the new operation and blanks every Cart field and both
     * lists, so values from the previous operation are never resent.
     */
    fun resetCartReq(operateType: Int) {
        this.Operate = operateType
        this.Cart.SkuCode = null
        this.Cart.Count = null
        this.Cart.Selected = null
        this.Cart.NewSkuCode = null
        this.Cart.SkuCodes.clear()
        this.Skus.clear()
    }

}
