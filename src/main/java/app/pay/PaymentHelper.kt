/*
 * Starts Alipay and WeChat payments and checks whether either app is installed. Alipay's blocking
 * payV2 call runs on a background thread. Its status string is mapped to RESULT_SUCCESS,
 * RESULT_CANCEL or RESULT_FAIL and posted as an EventBean on the main thread. WeChat requests are
 * only sent, and only a failed send posts an event.
 */
package app.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.timer.ResourceStrings
import app.context.ModuleHub
import app.event.EventBean
import app.event.EventBus
import app.prefs.SharedPrefs
import app.dispatch.AppLogger
import app.network.config.LogLevel
import com.alipay.sdk.app.PayTask
import com.mivarex.store.data.response.PaymentInfoBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PaymentHelper {

    private const val NO_ERROR = 0

    private const val ERROR_STATUS = -2

    // Alipay request in progress; further requests are ignored until it finishes
    private var  payThread: Thread? = null

    fun isWeChatInstalled(context: Context): Boolean {
        // The app id stored under LogLevel.levelThree is used to ask the WeChat SDK; a missing or
        // empty id falls back to a plain package check.
        val wxAppId: String? = SharedPrefs.getString(LogLevel.levelThree)
        return if (wxAppId != null && wxAppId.isNotEmpty()) {
            WXAPIFactory.createWXAPI(context, wxAppId).isWXAppInstalled
        } else {
            ResourceStrings.isPackageInstalled(context, "com.tencent.mm")
        }
    }

    fun isAlipayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Alipay counts as installed when any activity resolves the alipays scheme URI; nothing is
        // launched.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }


    val noneCode: Int get() = NO_ERROR

    fun getAlipaySuccessCode(): String = "9000"

    fun getAlipayCancelCode(): String = "6001"

    val errorCode: Int get() = ERROR_STATUS

    @JvmField
    val RESULT_UNKNOWN = 1

    @JvmField
    val RESULT_PENDING = 2

    @JvmField
    val RESULT_SUCCESS = 1001
    @JvmField
    val RESULT_CANCEL = 1002
    @JvmField
    val RESULT_FAIL = 1003

    private fun notifyResult(result: Int) {
        EventBus.instance.post(EventBean(result))
    }

    private fun payWithAlipay(activity: Activity, info: String) {
        val alipay = PayTask(activity)
        // payV2 blocks until the user leaves Alipay, which is why this runs on the thread started
        // by startAlipayPay.
        val result = alipay.payV2(info, true)
        // Clearing the guard here lets the next startAlipayPay call go through once this request
        // has returned.
        payThread = null
        AppLogger.warn("ali pay result-->$result")
        val resultStatus = result["resultStatus"]
        // For example, "6001" gives RESULT_CANCEL, while a missing key yields null and falls to
        // RESULT_FAIL.
        val resultCode = when {
            resultStatus == "9000" -> RESULT_SUCCESS
            resultStatus == "6001" -> RESULT_CANCEL
            else -> RESULT_FAIL
        }
        // Posting is moved back to the main thread so that subscribers may update UI.
        ModuleHub.runOnMainThread { notifyResult(resultCode) }
    }

    @Synchronized
    fun startAlipayPay(activity: Activity, info: String) {
        // A call made while a payment is still running is dropped silently, and no event is posted
        // for it.
        if (payThread != null) {
            return
        }
        val thread = Thread { payWithAlipay(activity, info) }
        payThread = thread
        thread.start()
    }

    @Synchronized
    fun startWeChatPay(activity: Activity, paymentInfo: PaymentInfoBean) {
        val wxApi = WXAPIFactory.createWXAPI(activity, paymentInfo.appId)
        val req = PayReq().apply {
            appId = paymentInfo.appId
            partnerId = paymentInfo.partnerId
            prepayId = paymentInfo.prepayId
            packageValue = paymentInfo.pkgName
            nonceStr = paymentInfo.nonceStr
            timeStamp = paymentInfo.timeStamp
            sign = paymentInfo.paySign
        }
        // A false return means the request was not sent, so failure is posted at once; a sent
        // request gets no event here.
        if (!wxApi.sendReq(req)) {
            EventBus.instance.post(EventBean(RESULT_FAIL), null)
        }
    }

}
