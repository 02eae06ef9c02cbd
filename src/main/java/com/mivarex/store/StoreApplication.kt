/*
 * Application entry point. It sets up ApplicationHolder and ModuleHub with this app's provider
 * before any SDK starts. The stored privacy agreement then decides how the SDKs and analytics are
 * initialised. StoreModuleProvider answers service lookups from a fixed map of interface class to
 * implementation. It also receives events: network client builders, which get a token header
 * interceptor, and EventBean instances, which are passed on to live pages.
 */
package com.mivarex.store

import android.app.Application
import app.agreement.AgreementUtil
import app.analytics.JumpDispatcher
import app.analytics.SensorsTracker
import app.callback.ChatService
import app.callback.Invoker
import app.callback.PathResolver
import app.callback.ValueSetter
import app.context.ModuleHub
import app.context.ModuleProvider
import app.dataparser.DataParser
import app.event.EventBean
import app.gateway.EnvConfigProvider
import app.gateway.GoodsRouter
import app.gateway.NetworkErrorHandler
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import app.router.PageRouteFactory
import app.router.RouteFactory
import app.shop.core.module.sdk.SdkInitializer
import app.timer.ApplicationHolder
import callback.ResultHandler
import com.mivarex.store.config.RealCustomerService
import com.mivarex.store.util.IGoodsRoute
import gson.GsonDataParser
import lib.frame.base.BaseDialog
import okhttp3.OkHttpClient

class StoreApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ApplicationHolder.init(this)
        ModuleHub.init(this, StoreModuleProvider)
        // 已同意隐私政策的启动同样初始化 SDK；未同意时等欢迎弹窗（SplashActivity.onContinueClick）
        val hasAgreed = AgreementUtil.hasAgreed()
        SdkInitializer.initSdks(this, hasAgreed)
        SensorsTracker.initSensors(this, hasAgreed)
        // The extra initialisation is skipped here when the user has not agreed.
        if (hasAgreed) SdkInitializer.initAfterAgree(this)
    }
}

/**
 * 应用提供的服务，ModuleHub.getService 按接口取出。
 */
object StoreModuleProvider : ModuleProvider {

    /**
     * Keys are the interface classes callers ask for; RouteFactory and Invoker both resolve to
     * PageRouteFactory.
     */
    private val services: Map<Class<*>, Any> = mapOf(
        PathResolver::class.java to EnvConfigProvider,
        DataParser::class.java to GsonDataParser.getInstance(),
        RouteFactory::class.java to PageRouteFactory,
        Invoker::class.java to PageRouteFactory,
        ValueSetter::class.java to JumpDispatcher,
        ChatService::class.java to RealCustomerService,
        ResultHandler::class.java to NetworkErrorHandler,
        IGoodsRoute::class.java to GoodsRouter,
    )

    /**
     * Lookup is by exact class, and an unregistered class gives null.
     */
    override fun <T> provide(channel: Class<T>): T? = services[channel]?.let { channel.cast(it) }

    /**
     * Named lookups resolve the same way as unnamed ones, by class alone.
     */
    override fun <T> provideNamed(channel: Class<T>, name: String?): T? = provide(channel)

    override fun dispatchEvent(evt: Any?) {
        // ApiServiceFactory 创建网络客户端时交给各模块：请求带上登录用户的 token
        if (evt is OkHttpClient.Builder) {
            // The token is read on each request, so a login or logout applies to a client built
            // earlier; with no token the request goes out unchanged.
            evt.addInterceptor { chain ->
                val token = SharedPrefs.getString(LogLevel.levelTwo)
                val request = chain.request()
                chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("Token", token).build())
            }
        }
        // EventBus 的全局事件送到存活的页面
        if (evt is EventBean) {
            // Iterating a copy keeps the loop unaffected if onEvent adds or removes pages from
            // livePages.
            BaseDialog.livePages.toList().forEach { it.onEvent(evt, evt.data) }
        }
    }

    /**
     * Returns null for any key and method.
     */
    override fun invoke(key: Any?, method: String?, vararg params: Any?): Any? = null

    override fun getId(): String = "store"
}
