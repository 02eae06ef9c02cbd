/*
 * Coupon module styling: a background image and the button and text colours used before and after
 * a coupon is claimed, added to the shared module margins and type.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeCouponBean : HomeModuleBaseBean() {
    @SerializedName("ModelId") var modelId: Long = 0
    @SerializedName("BgImgUrl") var bgImgUrl: String? = null
    @SerializedName("UseBtnColor") var useBtnColor: String? = null    //使用按钮颜色
    @SerializedName("UseTextColor") var useTextColor: String? = null   //使用按钮文字颜色
    @SerializedName("UsedBtnColor") var usedBtnColor: String? = null   //已领取
    @SerializedName("UsedTextColor") var usedTextColor: String? = null
}
