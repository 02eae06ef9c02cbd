/*
 * Share-config request whose ShareContentType is 0 by default or one of the companion constants.
 */
package com.mivarex.store.project.share

import androidx.annotation.Keep

/**
 * 分享配置请求
 */
@Keep
class ShareConfigReq(
  var ShareContentType: Int = 0) {

  companion object {
    const val GOODS_DETAIL = 1
    const val GOODS_ACTIVITY = 2
    const val GOODS_TOPIC = 3
  }
}
