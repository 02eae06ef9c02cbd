/*
 * Starts crash reporting and push registration only after the user has agreed. It then ties the
 * stored logged-in user to analytics and crash reports.
 */
package app.shop.core.module.sdk

import android.content.Context
import app.analytics.SensorsTracker
import app.context.ModuleHub
import app.network.config.AppConfig
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import app.push.PushManager
import com.mivarex.store.data.BsStoreUserBean
import com.tencent.bugly.crashreport.CrashReport

/**
 * 第三方 SDK 初始化：用户同意隐私政策后才开启崩溃上报并注册推送，并把已登录用户交给统计与崩溃上报。
 */
object SdkInitializer {

    fun initSdks(context: Context, hasAgreed: Boolean) {
        if (!hasAgreed) return
        CrashReport.initCrashReport(context.applicationContext, AppConfig.appId, ModuleHub.isDebuggable())
        PushManager().register(context.applicationContext, AppConfig.appId, null)
    }

    fun initAfterAgree(context: Context) {
        // With no user stored under this key nothing is reported; otherwise the Uid text is the id
        // for both services.
        val user = SharedPrefs.getObject(LogLevel.levelOne, BsStoreUserBean::class.java) ?: return
        SensorsTracker.login2(user.Uid.toString(), null)
        CrashReport.setUserId(context.applicationContext, user.Uid.toString())
    }
}
