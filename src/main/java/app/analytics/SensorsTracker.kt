/*
 * Starts the Sensors Analytics SDK only after the user has agreed to the privacy policy, and
 * passes identity and event calls on to it. initSensors asks a PathResolver service from ModuleHub
 * for the upload path and falls back to a built-in address if none is found, then sets up
 * auto-tracking, page-leave, JS bridge, heat map and crash collection before starting the SDK. The
 * other methods keep no state of their own and go straight to SensorsDataAPI.sharedInstance().
 */
package app.analytics

import android.content.Context
import android.util.Log
import app.callback.PathResolver
import app.context.ModuleHub
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsTracker {

    const val LOG_TAG = "TrackUtil"
    const val UPLOAD_PATH_KEY = "CONFIG_UPLOAD_PATH"

    /**
     * agreePolicy defaults to false, so a call that leaves it out only logs and returns without
     * starting the SDK.
     */
    fun initSensors(context: Context, agreePolicy: Boolean = false) {
        // 未同意隐私政策不发起初始化
        if (!agreePolicy) {
            Log.i(LOG_TAG, "initConfig with policy not agreed")
            return
        }
        // The fallback path is used both when no PathResolver service is registered and when
        // resolvePath returns null.
        val uploadPath = ModuleHub.getService(PathResolver::class.java)
            ?.resolvePath(UPLOAD_PATH_KEY)
            ?: "https://scsdk.example/sa?project=production"
        // The event types are bit flags joined with or, so all four (start, end, click, screen
        // view) are auto-tracked together.
        val configOptions = SAConfigOptions(uploadPath).apply {
            // 打开自动采集, 并指定追踪哪些 AutoTrack 事件
            setAutoTrackEventType(
                SensorsAnalyticsAutoTrackEventType.APP_START // 启动
                        or SensorsAnalyticsAutoTrackEventType.APP_END // 停止
                        or SensorsAnalyticsAutoTrackEventType.APP_CLICK // 点击
                        or SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN // 浏览 Activity
            )
            // 打开页面离开事件的采集, 包括 Fragment
            enableTrackPageLeave(true, true)
            // 打开 JS 的打通功能
            enableJavaScriptBridge(true)
            // 打开点击图功能
            enableHeatMap(true)
            // 打开 APP 的 Crash 采集
            enableTrackAppCrash()
            // 打开 SDK 的日志
            enableLog(ModuleHub.isDebuggable())
        }

        // The application context is passed so the SDK does not keep hold of a caller's Activity.
        SensorsDataAPI.startWithConfigOptions(context.applicationContext, configOptions)
        // track 首次安装事件, 只会执行一次
        SensorsDataAPI.sharedInstance().trackAppInstall()

    }

    fun getAnonymousId2(): String {
        return SensorsDataAPI.sharedInstance().anonymousId
    }

    /**
     * loginId and properties go to the SDK as given, nulls included.
     */
    fun login2(loginId: String?, properties: JSONObject?) {
        SensorsDataAPI.sharedInstance().login(loginId, properties)
    }

    fun track2(eventName: String, properties: JSONObject? = null) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }
}
