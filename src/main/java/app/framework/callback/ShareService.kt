package app.framework.callback

import android.app.Activity
import android.os.Bundle

/**
 * 由 ModuleHub 提供的商品分享服务：data 带 picture、title、desc
 */
interface ShareService {
    fun share(activity: Activity?, data: Bundle)
}
