/*
 * Gson model of the share configuration: each nullable property maps a capitalized JSON key and
 * stays null when that key is absent.
 */
package com.mivarex.store.project.share

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 分享配置
 */
@Keep
class ShareConfigBean {
  @SerializedName("WxAppId") var wxAppId: String? = null
  @SerializedName("XcxAppId") var xcxAppId: String? = null
  @SerializedName("XcxRedirectUrl") var xcxRedirectUrl: String? = null
  @SerializedName("H5RedirectUrl") var h5RedirectUrl: String? = null
}
