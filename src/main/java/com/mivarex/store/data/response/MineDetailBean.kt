package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * Every part may be null when absent from the response.
 */
@Keep
class MineDetailBean {
    var UserInfo: MineUserBean? = null
    var OrderInfo: MineOrderBean? = null
    var BannerAd: List<AdInfoBean>? = null
}
