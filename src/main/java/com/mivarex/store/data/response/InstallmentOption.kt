/*
 * Describes one installment choice with every value kept as a string. noServiceCharge is true only
 * when HbFqSellerPercent is exactly "100", so "100.0" or null give false.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
data class InstallmentOption(
    var HbFqNum /*分期数*/: String? = null,
    var HbFqSellerPercent /*商家承担比例*/: String? = null,
    var EachFee /*服务费*/: String? = null,
    var PrinAndFee /*实际每期金额*/: String? = null,
    var FeeRate /*分期总费率*/: String? = null,
    var YearFeeRate /*年化费率*/: String? = null,
) {
    /**
     * @return 是否免服务费
     */
    fun noServiceCharge() = "100" == HbFqSellerPercent
}
