/*
 * Fetches WeChat share settings per share type through one shared request and caches successful
 * results by type. Shares are sent through WeChatShare.
 */
package app.share

import android.content.Context
import app.network.config.ApiServiceFactory
import app.request.retrofit.RetrofitRequest
import app.share2.ShareParams
import app.share2.WeChatShare
import app.store.api.user.UserApi
import callback.Mapper
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.project.share.ShareConfigBean
import com.mivarex.store.project.share.ShareConfigReq

/**
 * 分享：按分享类型向后端取微信分享配置（取到后缓存），再经 WeChatShare 发到微信
 */
object ShareHelper {
    /**
     * Only successful, non-null results are stored, so a type that failed is requested again on
     * the next call.
     */
    private val configs = HashMap<Int, ShareConfigBean>()
    private val configLoader = RetrofitRequest<ShareConfigReq, ApiResultBean<ShareConfigBean>>(Mapper { req ->
        ApiServiceFactory.getService(UserApi::class.java).getShareConfig(req)
    })

    /**
     * 配置已缓存时立即回调并返回 true；否则开始加载，加载完回调，返回 false
     */
    fun fetchConfig(type: Int, callback: (Boolean, ShareConfigBean?) -> Unit): Boolean {
        configs[type]?.let {
            callback(true, it)
            return true
        }
        // The single loader is cancelled and its listener replaced, so when two types are fetched
        // in quick succession only the latest callback fires.
        configLoader.cancel()
        configLoader.setListener { success, _, result, _ ->
            val config = result?.Data
            if (success && config != null) configs[type] = config
            callback(success, config)
        }
        configLoader.setData(ShareConfigReq(type))
        configLoader.start()
        return false
    }

    /**
     * 有小程序路径时分享小程序卡片，否则分享网页到微信好友
     */
    fun share(context: Context, params: ShareParams) {
        // The SDK is initialised with the WeChat app id before every share.
        WeChatShare.initialize(context, params.wxAppId)
        // A mini-program card needs both the mini-program app id and the path; if either is null
        // or empty, the web page is shared instead.
        if (!params.xcxAppId.isNullOrEmpty() && !params.miniPath.isNullOrEmpty()) {
            WeChatShare.shareMiniProgram(params.webUrl, params.miniPath, params.title, params.description, params.imageUrl, params.xcxAppId)
        } else {
            WeChatShare.shareWebpageToChat(params.webUrl, params.title, params.description, params.imageUrl)
        }
    }

    fun cancel() {
        configLoader.cancel()
    }
}
