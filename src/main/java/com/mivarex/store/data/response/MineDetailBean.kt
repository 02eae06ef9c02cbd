/*
 * Groups the user, order-count and banner-ad parts of one response. Each stays null when its key
 * is absent.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MineDetailBean {
    @SerializedName("UserInfo") var userInfo: MineUserBean? = null
    @SerializedName("OrderInfo") var orderInfo: MineOrderBean? = null
    @SerializedName("BannerAd") var bannerAd: List<AdInfoBean>? = null
}
