package app.analytics

import android.content.Context
import android.content.Intent
import app.callback.IndexedConsumer
import app.callback.ValueSetter
import app.context.ModuleHub
import app.dispatch.AppLogger
import app.network.config.AppConfig
import app.network.config.UrlParseResult
import app.router.IntentRouter
import app.timer.ApplicationHolder
import app.web.page.WebFragment
import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.common.project.preview.PreviewLayout
import java.util.Locale

/**
 * 跳转、网页、图片浏览和 dp 换算
 */
object JumpHelper {

/**
 * 转换dp为px
 */
fun dpToPx(dp: Int): Float {
    // Reads the density from the module context. For example, 8dp at density 2.75 gives 22.0px.
    // The result is not rounded.
    val r = ModuleHub.getContext().resources
    val metrics = r.displayMetrics
    return metrics.density * dp
}

fun dp2px(dp: Int): Float = dpToPx(dp)

/**
 * 分发深度链接动作
 * @return true 已被应用处理，false 未被应用处理
 */
fun jumpDeeplink(data: String?, fromType: String? = null): Boolean {
    // A null payload is rejected here, while jump() itself allows null data.
    if (data == null) return false
    return jump("deeplink", data, fromType)
}

/**
 * Returns false when type is null or no ValueSetter service is registered. Otherwise it returns
 * whatever setValue returns.
 */
fun jump(type: String?, data: String?, fromType: String? = null): Boolean {
    if (type == null) return false
    AppLogger.info("jump-->type=${type} ; data=${data}")
    val valueSetter = ModuleHub.getService(ValueSetter::class.java)
    var result = false
    valueSetter?.let {
        val fromPageName = when (fromType) {
            "home" -> {
                "首页"
            }

            "search" -> {
                "搜索"
            }

            "seckill" -> {
                "秒杀"
            }

            "special" -> {
                "活动专题"
            }

            "order" -> {
                "订单详情"
            }

            else -> {
                ""
            }
        }
        // The source page must be stored before setValue runs, since the target may read it during
        // dispatch. An unknown fromType stores an empty name.
        PageParams.primary = fromPageName
        result = it.setValue(type, data)
    }
    AppLogger.info("jump result=$result")
    return result
}

/**
 *根据底部导航栏位置索引跳转到相应的页面
 */
fun jumpToPage(position: Int) {
    // An out-of-range position falls back to "main" instead of throwing.
    val page = AppConfig.tabNames.getOrNull(position)
    jump("page", page ?: "main")
}

/**
 *根据页面名跳转到相应的页面
 */
fun jumpToPageByName(name: String?) {
    // Null or unknown names also fall back to "main".
    val page = if (AppConfig.tabNames.contains(name)) {
        name
    } else {
        "main"
    }
    jump("page", page)
}

/**
 * 打开图片浏览页面
 * @param context 上下文
 * @param index 需要从索引处开始显示图片
 * @param dataList 图片数据集合
 * @param callback 回调
 */
fun openPreview(context: Context?, index: Int, dataList: ArrayList<BsPreviewEntity>, callback: IndexedConsumer<Intent>?) {
    val ctx = context ?: ApplicationHolder.getApplication()
    val bundle = Intent()
    bundle.putExtra("PARAMS_INDEX", index)
    bundle.putParcelableArrayListExtra("PARAMS_ARRAY", dataList)
    bundle.putExtra("anim_type", 7)
    // Without a callback no result is expected, so a plain launch is used.
    if (null == callback) {
        IntentRouter.forContext(ctx).launch(PreviewLayout::class.java, bundle)
    } else {
        IntentRouter.forContext(ctx).launchForResult(PreviewLayout::class.java, bundle, callback)
    }
}

/**
 * 打开网页
 * @param context 上下文对象
 * @param url 网页资源链接
 * @param type 网页类型，为空时不传递
 * @param id 页面id，小于0时不传递
 * @return true-跳转成功，false-跳转失败
 */
fun openWebPage(context: Context?, url: String?, type: String = "", id: Long = -1): Boolean {
    // Also fails on null context. There is no application fallback here, unlike openPreview.
    if (url == null || null == context) return false

    val bundle = Intent()
    bundle.putExtra("PARAMS_URL", url)
    if (id >= 0) {
        bundle.putExtra("PARAMS_ID", id.toString())
    }
    if (type.isNotEmpty()) {
        bundle.putExtra("PARAMS_TYPE", type)
    }
    IntentRouter.forContext(context).launch(WebFragment::class.java, bundle)
    return true
}

/**
 * url解析器
 * @param url 需要解析的url
 * @return 解析结果
 */
fun parseUrl(url: String): UrlParseResult {
    var remain = url
    var query: String
    var host = ""
    val path = ArrayList<String>()
    var params: MutableMap<String, String>? = null
    var fragBundle: MutableList<String>? = null
    var scheme = ""

    var idx: Int = remain.indexOf("://")
    if (idx > 0) {
        scheme = url.substring(0, idx)
        remain = url.substring(idx + 3, url.length)
    }
    // Parse fragment
    idx = remain.indexOf("#")
    // The fragment is taken before the query, so a '?' after '#' belongs to it. An empty fragment
    // leaves fragBundle null.
    if (idx > 0) {
        val frag = remain.substring(idx + 1, remain.length)
        remain = remain.substring(0, idx)
        if (frag.isNotEmpty()) {
            fragBundle = arrayListOf(*frag.split("/").toTypedArray())
        }
    }
    // Parse query params
    idx = remain.indexOf("?")
    if (idx > 0) {
        query = remain.substring(idx + 1, remain.length)
        remain = remain.substring(0, idx)
    } else {
        query = ""
    }
    // Parse host and path
    val pathComp = remain.split("/")
    pathComp.forEachIndexed { index, component ->
        if (index == 0) {
            host = component
        } else {
            path.add(component)
        }
    }
    // Format params
    if (!query.isNullOrEmpty()) {
        val map = HashMap<String, String>()
        params = map
        // A query that holds a nested URL is treated as a single key=value split at the first '='.
        // If there is no '=', the query is handled as ordinary '&'-separated pairs.
        if (query.contains("://") && query.contains("=")) {
            val index = query.indexOf("=")
            map[query.substring(0, index).lowercase(Locale.ROOT)] = query.substring(index + 1)
        } else {
            val paramsComp = query.split("&")
            paramsComp.forEach { p ->
                val pair = p.split("=")
                // Pairs without exactly one '=' are dropped, as are values equal to the literal
                // "null". For example, "a=b=c" is skipped. Keys are lowercased and later
                // duplicates overwrite earlier ones.
                if (pair.size == 2 && pair[1] != "null") {
                    map[pair[0].lowercase(Locale.ROOT)] = pair[1]
                }
            }
        }
    }
    return UrlParseResult(url, scheme, host, path, fragBundle, params)
}
}
