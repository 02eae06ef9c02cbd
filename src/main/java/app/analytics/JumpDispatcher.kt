/*
 * Turns a jump type plus its string data into a navigation and reports whether it was handled. It
 * uses the current activity, or the application when no activity is on top. Deeplinks in the app's
 * own scheme loop back into setValue, with the link host as the new type.
 */
package app.analytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.callback.PathResolver
import app.callback.ValueSetter
import app.context.ModuleHub
import app.network.config.AppConfig
import app.timer.ApplicationHolder
import app.timer.ResourceStrings
import com.mivarex.store.project.main.MainActivity
import com.mivarex.store.util.GoodsRouteUtil

/**
 * 跳转分发（JumpHelper.jump 经 ModuleHub 的 ValueSetter 到这里）：key 为跳转类型，value 为跳转数据，返回是否已处理。
 * - url、special：打开网页，不含 "://" 的数据接在 CONFIG_HOST_HTML 后；special 把链接参数 id 交给网页页面
 * - openBySystem：用浏览器打开
 * - product：商品详情（数据为 SPU id）；group：商品分组（数据为分组 id）
 * - deeplink：本应用的链接 bsstore://类型?data=数据 按类型再分发；http(s) 不处理（网页里的链接由网页自己打开）；
 *   其他 scheme 交给能打开它的应用
 * - page：主页，数据为 AppConfig.tabNames 中的标签页时选中它（PARAMS_INDEX）
 */
object JumpDispatcher : ValueSetter {

    const val SCHEME = "bsstore"

    override fun setValue(key: String?, value: Any?): Boolean {
        val data = value as? String ?: return false
        val context: Context = ApplicationHolder.getCurrentActivity() ?: ApplicationHolder.getApplication()
        // product and group need numeric data, so text that does not parse returns false. For
        // page, a name missing from tabNames passes index -1.
        return when (key) {
            "url" -> JumpHelper.openWebPage(context, webUrl(data))
            "special" -> JumpHelper.openWebPage(
                context, webUrl(data), key, JumpHelper.parseUrl(data).queryMap?.get("id")?.toLongOrNull() ?: -1
            )
            "openBySystem" -> {
                ResourceStrings.openUrl(context, data)
                true
            }
            "page" -> true.also { context.startActivity(ApplicationHolder.intentFor(MainActivity::class.java)
                .putExtra("PARAMS_INDEX", AppConfig.tabNames.indexOf(data)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            "deeplink" -> openDeeplink(context, data)
            "product" -> data.toLongOrNull()?.let { GoodsRouteUtil.jumpToGoodsDetail(context, it, 0, PageParams.primary) } ?: false
            "group" -> data.toLongOrNull()?.let { GoodsRouteUtil.jumpToGoodsGroup(context, it, null) } ?: false
            else -> false
        }
    }

    /**
     * Data containing :// is used as is. Otherwise it is appended to the CONFIG_HOST_HTML value,
     * or stands alone when no resolver or value exists.
     */
    private fun webUrl(data: String): String =
        if (data.contains("://")) data
        else (ModuleHub.getService(PathResolver::class.java)?.resolvePath("CONFIG_HOST_HTML") ?: "") + data

    private fun openDeeplink(context: Context, url: String): Boolean {
        val link = JumpHelper.parseUrl(url)
        return when (link.scheme) {
            SCHEME -> setValue(link.host, link.queryMap?.get("data")?.let { Uri.decode(it) })
            "", "http", "https" -> false
            else -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // An intent that no app can resolve returns false instead of starting an activity.
                ApplicationHolder.canResolve(intent).also { if (it) context.startActivity(intent) }
            }
        }
    }
}
