/*
 * Adds a product tag's name and two image URLs to the inherited title fields.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeProductTagBean : HomeTitleBean() {
    var Name/*商品标签名称*/: String? = null
    var ListImgUrl/*列表图片*/: String? = null
    var DetailImgUrl/*详情图片*/: String? = null
}
