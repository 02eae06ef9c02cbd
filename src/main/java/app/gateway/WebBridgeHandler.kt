/*
 * Serves bridge calls from a BridgeWebView, keyed by action name: payment, navigation, user and
 * device info, login, customer service chat and sharing. Only getSystemInfo answers synchronously
 * through the return value. Pay and login answer later through webview.onCallBack with the
 * caller's callbackId, and the other actions return null. Replies use a code/message/data JSON
 * shape, with 0 for success and -1 for failure.
 */
package app.gateway

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import app.account.AccountManager
import app.account.LoginCallback
import app.analytics.JumpHelper
import app.bridge.BridgeHandler
import app.prefs.SharedPrefs
import app.network.config.LogLevel
import app.pay.entity.PaymentSelectPage
import app.router.IntentRouter
import app.share.ShareHelper
import app.share2.ShareParams
import app.timer.ResourceStrings
import app.timer.ViewUtils
import app.toast.Toaster
import com.mivarex.store.R
import com.mivarex.store.config.RealCustomerService
import com.mivarex.store.data.BsStoreUserBean
import com.mivarex.store.project.share.ShareConfigBean
import com.drametro.webview.BridgeWebView
import org.json.JSONObject
import app.account.LoginResult

class WebBridgeHandler(private val webview: BridgeWebView) : BridgeHandler {
    /** AccountManager 只弱引用登录回调，由网页的处理器持有到登录结束 */
    private var loginCallback: LoginCallback? = null

    /**
     * A view that is not attached when the handler is built is treated as already gone; an
     * attached one is watched until it detaches.
     */
    init {
        // Cancel pending shares once the web view is gone
        if (!ViewCompat.isAttachedToWindow(webview)) {
            ShareHelper.cancel()
        } else {
            webview.addOnAttachStateChangeListener(ViewAttachListener(webview))
        }
    }

    /**
     * data is used only when it is a JSONObject, and an unknown action falls through to return
     * null.
     */
    override fun handleCall(
        method: Int,
        data: Any?,
        action: String,
        callbackId: String?
    ): Any? {
        when (action) {
            "pay" -> {
                var orderId = 0L
                if (null != data && data is JSONObject) {
                    val jsonObject = data
                    orderId = jsonObject.optLong("orderId")
                }
                // A missing data object or orderId, which optLong reads as 0, is rejected with a
                // toast and no callback.
                if (orderId <= 0) {
                    Toaster.showResource(R.string.bsstore_params_illegal_error)
                    return null
                }
                val paramsBundle = Intent()
                paramsBundle.putExtra("PARAMS_ID", orderId)
                // The action name travels with the intent as PARAMS_CALL_BACK.
                paramsBundle.putExtra("PARAMS_CALL_BACK", action)
                // The result lambda captures callbackId so onPaymentResult can answer the same web
                // call.
                IntentRouter.forContext(webview.context).startForResult(
                    PaymentSelectPage::class.java,
                    paramsBundle
                ) { i, intent -> onPaymentResult(callbackId, i, intent) }
            }
            "home" -> {
                JumpHelper.jumpToPage(0)
            }
            "goBack" -> {
                webview.goBack()
            }
            "getSystemInfo" -> {
                val jsonObject = JSONObject()
                // If the cached user bean is absent, putOpt skips each null value and the reply
                // simply lacks those keys.
                val bsUserBean = SharedPrefs.getObject(
                    LogLevel.levelOne,
                    BsStoreUserBean::class.java
                )
                jsonObject.putOpt("Token", bsUserBean?.Token)
                jsonObject.putOpt("Uid", bsUserBean?.Uid)
                jsonObject.putOpt("UnionId", bsUserBean?.UnionId)
                jsonObject.putOpt("Avatar", bsUserBean?.Avatar)
                jsonObject.putOpt("NickName", bsUserBean?.NickName)
                val distrId = SharedPrefs.getString(LogLevel.levelMinusOne)
                jsonObject.putOpt("DistrId", distrId)
                jsonObject.putOpt("VersionName", ResourceStrings.versionName(webview.context))
                jsonObject.putOpt("StatusBarHeight", ViewUtils.statusBarHeight(webview.context))
                // Returned directly rather than via onCallBack, e.g. {code:0, data:{Token:...,
                // VersionName:..., StatusBarHeight:...}} with no message key.
                return buildDataResponse(0, jsonObject, null)
            }
            "close" -> {
                // Finishing is posted via runOnUiThread rather than called inline from the bridge
                // call.
                webview.runOnUiThread { finishHostActivity() }
            }
            "login" -> {
                AccountManager.loginWithCallback(object : LoginCallback {
                    override fun onResult(result: Int) {
                        when (result) {
                            // On success the page gets the same user fields as getSystemInfo,
                            // without the distributor, version or status bar data.
                            LoginResult.SUCCESS -> {
                                val jsonObject = JSONObject()
                                val bsUserBean = SharedPrefs.getObject(
                                    LogLevel.levelOne,
                                    BsStoreUserBean::class.java
                                )
                                jsonObject.putOpt("Token", bsUserBean?.Token)
                                jsonObject.putOpt("Uid", bsUserBean?.Uid)
                                jsonObject.putOpt("UnionId", bsUserBean?.UnionId)
                                jsonObject.putOpt("Avatar", bsUserBean?.Avatar)
                                jsonObject.putOpt("NickName", bsUserBean?.NickName)
                                val response = buildDataResponse(0, jsonObject, null)
                                webview.onCallBack(callbackId, response)
                            }
                            LoginResult.CANCEL -> {
                                // Cancel moves to page 0 and sends the web caller no reply.
                                JumpHelper.jumpToPage(0)
                            }
                            else -> {
                                // Any other result answers with code -1 and no data or message.
                                val response = buildResponse(-1, null, null)
                                webview.onCallBack(callbackId, response)
                            }
                        }
                    }
                }.also { loginCallback = it })
            }
            "customerService" -> {
                // Stays null when data is not a JSONObject or is empty, so the chat opens without
                // extras.
                var bundle: Bundle? = null
                if (null != data && data is JSONObject) {
                    val jsonObject = data
                    if (jsonObject.length() > 0) {
                        bundle = Bundle()
                        val keys: Iterator<String> = jsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Every value is copied as a string, so nested objects or numbers
                            // arrive in their text form.
                            bundle.putString(key, jsonObject.optString(key))
                        }
                    }
                }
                RealCustomerService.openChat(webview.context, bundle)
            }
            "share" -> {
                var jsonObject: JSONObject? = null
                var type = 0
                if (null != data && data is JSONObject) {
                    jsonObject = data
                    type = data.optInt("type")
                }
                // A missing or non-positive type is rejected with a toast, and nothing is fetched.
                if (null == jsonObject || type <= 0) {
                    Toaster.showResource(R.string.bsstore_params_illegal_error)
                    return null
                }
                // Non-null copy of the var so the async config lambda can use it.
                val nonNullData: JSONObject = jsonObject
                ShareHelper.fetchConfig(type
                ) { success: Boolean, shareConfig: ShareConfigBean? ->
                    shareContent(
                        nonNullData,
                        success,
                        shareConfig
                    )
                }
            }
        }
        return null
    }

    /**
     * data is added only when it is non-null, and putOpt skips a null message, so e.g.
     * buildResponse(-1, null, null) yields {"code":-1}.
     */
    private fun buildResponse(code: Int, data: String?, message: String?): JSONObject {
        val response = JSONObject()
        response.putOpt("code", code)
        response.putOpt("message", message)
        if (null != data) {
            response.putOpt("data", data)
        }
        return response
    }

    /**
     * Like buildResponse but with a JSON object payload; a null data or message is omitted.
     */
    private fun buildDataResponse(code: Int, data: JSONObject?, message: String?): JSONObject {
        val response = JSONObject()
        response.putOpt("code", code)
        response.putOpt("message", message)
        response.putOpt("data", data)
        return response
    }

    private fun onPaymentResult(callbackId: String?, resultCode: Int, intent: Intent?) {
        // Only RESULT_OK answers the web call; any other result code leaves the callback
        // unanswered.
        if (resultCode == Activity.RESULT_OK) {
            // A null intent counts as failure, while an intent that lacks PARAMS_SUCCESS counts as
            // success.
            val success = intent != null && intent.getBooleanExtra(
                "PARAMS_SUCCESS",
                true
            )
            val command = intent?.getStringExtra("PARAMS_CALL_BACK")
            val response: JSONObject = if (success) {
                buildResponse(
                    0, null,
                    webview.context.getString(R.string.payment_success)
                )
            } else {
                buildResponse(
                    -1, null,
                    webview.context.getString(R.string.payment_fail)
                )
            }
            webview.onCallBack(callbackId, response)
        }
    }

    /**
     * Finds the hosting Activity either directly or one ContextWrapper level down; deeper wrappers
     * or a non-Activity context leave nothing to finish.
     */
    private fun finishHostActivity() {
        var activity: Activity? = null
        val finalContext = webview.context
        if (finalContext is Activity) {
            activity = finalContext
        } else if (finalContext is ContextWrapper) {
            val context = finalContext.baseContext
            if (context is Activity) {
                activity = context
            }
        }
        if (null != activity) {
            try {
                activity.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun shareContent(
        data: JSONObject,
        success: Boolean,
        bean: ShareConfigBean?
    ) {
        // Without a share config nothing is shared, and the web page gets no reply.
        if (null == bean) {
            return
        }
        val params = ShareParams()
        params.wxAppId = bean.wxAppId
        params.xcxAppId = bean.xcxAppId
        params.title = data.optString("title")
        params.description = data.optString("description")
        params.imageUrl = data.optString("thumbUrl")
        val path = data.optString("path")
        // Builds the query from queryMap, skipping empty values: {a:"1", b:"", c:"x"} gives
        // "?a=1&c=x".
        var queryParamsStr: StringBuilder? = null
        val queryMap = data.optJSONObject("queryMap")
        if (null != queryMap && queryMap.length() > 0) {
            queryParamsStr = StringBuilder("?")
            val keys = queryMap.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val `val` = queryMap.optString(key)
                if (`val`.isEmpty()) {
                    continue
                }
                // A length over 1 means a pair already follows the leading ?, so a separator is
                // needed.
                if (queryParamsStr.length > 1) {
                    queryParamsStr.append("&")
                }
                queryParamsStr.append(key).append("=").append(`val`)
            }
        }
        // A path of "null" in any case, which optString also returns for a JSON null, counts as no
        // path.
        if (path.isNotEmpty() && !path.equals("null", ignoreCase = true)) {
            // With a path, both targets become base + "/" + path, e.g. h5RedirectUrl +
            // "/pages/item".
            params.webUrl = bean.h5RedirectUrl + "/" + path
            params.miniPath = bean.xcxRedirectUrl + "/" + path
        } else {
            params.webUrl = bean.h5RedirectUrl
            params.miniPath = bean.xcxRedirectUrl
        }
        if (null != queryParamsStr) {
            // The same query string is appended to both the web URL and the mini program path.
            params.webUrl = params.webUrl + queryParamsStr
            params.miniPath = params.miniPath + queryParamsStr
        }
        ShareHelper.share(webview.context, params)
    }
}
