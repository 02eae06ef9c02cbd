/*
 * Plain mutable holder of share inputs; every field starts null and the caller fills it in.
 */
package app.share2

/**
 * 分享参数：微信与小程序的 appId、网页地址、小程序路径，以及标题、描述和缩略图
 */
class ShareParams {
    var wxAppId: String? = null
    var xcxAppId: String? = null
    var webUrl: String? = null
    var miniPath: String? = null
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
}
