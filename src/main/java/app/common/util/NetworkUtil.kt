/*
 * Reads the active network from ConnectivityManager and maps it to a small code. No active network
 * gives 0, and so does a disconnected one when checkConnected is set.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络类型：0 无网络，1 Wi-Fi，2 其他
 */
object NetworkUtil {

    /** checkConnected 为 true 时，未连上的网络按无网络算 */
    @JvmStatic
    fun networkType(context: Context, checkConnected: Boolean): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo ?: return 0
        if (checkConnected && !info.isConnected) return 0
        return if (info.type == ConnectivityManager.TYPE_WIFI) 1 else 2
    }
}
