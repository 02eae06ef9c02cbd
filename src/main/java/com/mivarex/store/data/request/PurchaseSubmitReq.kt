package com.mivarex.store.data.request

import androidx.annotation.Keep

/**
 * From defaults to 1 and Sku to an empty list unless the caller sets them.
 */
@Keep
class PurchaseSubmitReq {

    var ConsigneeName : String ?= null
    var ConsigneePhone : String ?= null
    var ConsigneeArea : String ?= null
    var ConsigneeAddress : String ?= null
    var ConsigneeProvince : String ?= null
    var ConsigneeCity : String ?= null
    var ConsigneeAddrCode : String ?= null
    var Sku : List<PurchaseGoodsIntroReq> = ArrayList()
    var From : Int ?= 1
    var CouponUserId : Long? = null

}
