package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Coupon module settings; the Used colors style coupons already claimed, the Use colors the rest.
 */
@Keep
class HomeCouponBean : HomeModuleBaseBean() {
    var ModelId: Long = 0
    var BgImgUrl: String? = null
    var UseBtnColor: String? = null    //使用按钮颜色
    var UseTextColor: String? = null   //使用按钮文字颜色
    var UsedBtnColor: String? = null   //已领取
    var UsedTextColor: String? = null
}
