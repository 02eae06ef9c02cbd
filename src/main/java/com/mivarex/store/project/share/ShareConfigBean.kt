package com.mivarex.store.project.share

import androidx.annotation.Keep

/**
 * 分享配置
 */
@Keep
class ShareConfigBean {
  /**
   * All fields stay null until filled in.
   */
  var WxAppId: String? = null
  var XcxAppId: String? = null
  var XcxRedirectUrl: String? = null
  var H5RedirectUrl: String? = null
}
