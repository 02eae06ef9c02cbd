/*
 * Helpers for resource strings, the app version, display metrics, amount formatting,
 * installed-package checks and opening links.
 */
package app.timer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.DisplayMetrics
import androidx.annotation.StringRes
import app.context.ModuleHub
import net.jalvovia.HttpBodyUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 应用资源与常用信息
 */
object ResourceStrings {

    @JvmStatic
    fun getString(@StringRes id: Int): String = HttpBodyUtils.getResourceString(id)

    /**
     * A null versionName becomes an empty string.
     */
    @JvmStatic
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Returns the version name, not the application label.
     */
    @JvmStatic
    fun name(context: Context): String = versionName(context)

    @JvmStatic
    fun displayMetrics(): DisplayMetrics = ModuleHub.getContext().resources.displayMetrics

    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics = displayMetrics()

    /** 金额保留 scale 位小数，null 按 0 */
    @JvmStatic
    fun formatAmount(amount: BigDecimal?, scale: Int): String =
        (amount ?: BigDecimal.ZERO).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /**
     * Same result as formatAmount: it rounds half up and prints without an exponent, so 2.345 at
     * scale 2 gives "2.35" and null gives "0.00".
     */
    @JvmStatic
    fun formatNumber(amount: BigDecimal?, scale: Int): String = formatAmount(amount, scale)

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** 用浏览器打开链接 */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            // NEW_TASK is needed when context is not an activity. When no app can handle the link,
            // the error is only printed.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
