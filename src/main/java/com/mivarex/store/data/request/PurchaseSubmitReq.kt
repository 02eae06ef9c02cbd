/*
 * Order-submission body holding consignee name, phone and address parts, the SKU lines being
 * bought, an origin flag and an optional coupon id, each under the JSON key given by
 * SerializedName.
 */
package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * from defaults to 1 and sku to an empty list unless the caller sets them.
 */
@Keep
class PurchaseSubmitReq {

    @SerializedName("ConsigneeName") var consigneeName : String ?= null
    @SerializedName("ConsigneePhone") var consigneePhone : String ?= null
    @SerializedName("ConsigneeArea") var consigneeArea : String ?= null
    @SerializedName("ConsigneeAddress") var consigneeAddress : String ?= null
    @SerializedName("ConsigneeProvince") var consigneeProvince : String ?= null
    @SerializedName("ConsigneeCity") var consigneeCity : String ?= null
    @SerializedName("ConsigneeAddrCode") var consigneeAddrCode : String ?= null
    /**
     * Each entry is a PurchaseGoodsIntroReq, so every line carries its own SkuCode, Num and
     * ActivityId.
     */
    @SerializedName("Sku") var sku : List<PurchaseGoodsIntroReq> = ArrayList()
    @SerializedName("From") var from : Int ?= 1
    @SerializedName("CouponUserId") var couponUserId : Long? = null

}
