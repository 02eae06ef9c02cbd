// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

/**
 * The plain H5 pages under h5/ (CONFIG_HOST_HTML): the user agreement, the privacy policy and the
 * activity pages. An activity page links to the app's own pages with bsstore://type?data=... links,
 * which the app's web page hands to its jumps.
 */
object H5Routes : Routes {
    override fun register(backend: StoreBackend) = with(backend) {
        get("h5/agreement") { page("用户协议", "<p>使用本应用即表示同意本协议。</p>") }
        get("h5/privacy") { page("隐私政策", "<p>我们只在提供服务所需的范围内使用你的信息。</p>") }
        get("h5/activity/{name}") { call ->
            page("活动：${call.pathParams.getValue("name")}",
                "<p>活动商品限时优惠。</p><p><a id=\"agreement\" href=\"bsstore://url?data=agreement\">活动规则</a></p>")
        }
    }

    private fun page(title: String, body: String) = Answer(200,
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>",
        "text/html; charset=utf-8")
}
