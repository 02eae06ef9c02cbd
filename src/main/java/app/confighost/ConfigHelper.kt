/*
 * Reads per-app host settings, developer-mode flags and a device-identifier list from a content
 * provider, and turns them into base URLs and gating decisions. getConfigValue first finds the
 * selected environment in the config table, then picks the row for the calling package (or the
 * "common" fallback), validates it with checkUrlType and adds a port and a trailing slash.
 * isDevModeAllowed and showDevDialog read the devMode table. The dialog shows formatted JSON and
 * the shared records list, switching between a text view and a report list. Each query function
 * runs a new provider query on every call, so nothing is cached between calls.
 */
package app.confighost

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivarex.hostapi.R
import com.mivarex.hostapi.adapter.ReportAdapter
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import app.data.bean.AnalyticsJsonData
import app.data.bean.DevModeBean
import app.data.bean.QueryDataBean

import com.google.gson.Gson

import java.util.regex.Pattern

object ConfigHelper {
    /**
     * The three URIs point at one provider authority and differ only in the table path: config,
     * devMode and imeiData.
     */
    private const val CONFIG_URI: String = "content://com.mivarex.confighost.ConfigDataContentProvider/config"
    private const val DEV_MODE_URI: String = "content://com.mivarex.confighost.ConfigDataContentProvider/devMode"
    private const val IMEI_DATA_URI = "content://com.mivarex.confighost.ConfigDataContentProvider/imeiData"
    /**
     * Shared event log exposed to Java as a static field. The report and install buttons in
     * showDevDialog read it, and the clear button empties it.
     */
    @JvmField
    val records = ArrayList<AnalyticsJsonData>()

    private fun buildUrlWithPort(prefix: String, host: String, port: String): String {
        var index = -1
        for (i in host.indices) {
            val ch = host[i]
            if (ch == '/') {
                index = i
                break
            }
        }
        val afterAddress = if (index == -1) {
            "$host:$port"
        } else {
            val builder = StringBuilder(host)
            builder.insert(index, ":$port")
            builder.toString()
        }
        return "$prefix$afterAddress"
    }

    /**
     * 检查域名地址 / ip地址合法性.
     *
     * @param address 如"http://xxx.com" or "http://192.168.6.108"
     * @return 1: 带端口的域名地址或 ip 地址, 0: 其他合法的地址, -1: 不合法的地址
     */
    private fun checkUrlType(address: String?): Int {
        val regex =
            "^(((ht|f)tps?):\\/\\/)[\\w-]+(\\.[\\w-]+)+([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?$"
        val regex2 = Pattern.compile(
            "^(((ht|f)tps?):\\/\\/)((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)$"
        )
        val regex3 =
            Pattern.compile("^((ht|f)tps?:\\/\\/)[\\w-]+(\\.[\\w-]+)+:\\d{1,5}\\/?$")
        if (TextUtils.isEmpty(address)) {
            return -1
        }
        val matcherPort = regex3.matcher(address!!)
        val matcherIp = regex2.matcher(address)
        val matcherUrl = Pattern.compile(regex).matcher(address)
        val isPort = matcherPort.matches()
        val isUrlIp = matcherIp.matches()
        val isUrl = matcherUrl.matches()
        if (isPort || isUrlIp) {
            return 1
        }
        return if (isUrl) {
            0
        } else -1
    }

    /**
     * Null and empty input are returned unchanged, so callers fall back to their default with the
     * elvis operator.
     */
    private fun ensureTrailingSlash(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        return if (!url!!.endsWith("/")) {
            "$url/"
        } else url
    }

    /**
     * Adds a newline and tab indent around every brace, bracket and comma, character by character.
     * It does not parse the JSON, so these characters inside string values are split too. For
     * example, {"a":1} becomes "\n{\n\t\"a\":1\n}", so the output always starts with a newline
     * when the input starts with '{'.
     */
    private fun formatJson(json: String): String {
        val result = StringBuilder()
        var jsonFormat: String
        val length = json.length
        jsonFormat = ""
        for (index in 0 until length) {
            val key = json[index]
            if (key == '{' || key == '[') {
                result.append("\n" + jsonFormat + key + "\n")
                jsonFormat += "\t"
                result.append(jsonFormat)
            } else if (key == ',') {
                result.append("$key\n$jsonFormat")
            } else if (key == '}' || key == ']') {
                // Removes one tab to close the current nesting level; when the indent is already
                // empty, it stays empty.
                jsonFormat = Regex("\t").replaceFirst(jsonFormat, "")
                result.append("\n" + jsonFormat + key)
            } else {
                result.append(key)
            }
        }
        return result.toString()
    }


    @JvmStatic
    private fun getImei2(context: Context): String {
        var imei = ""
        try {
            // The telephony manager is used only on Android Q and later, and only when this
            // privileged permission is granted. Otherwise PhoneUtils supplies the value.
            val checkSelfPermission: Int = ContextCompat.checkSelfPermission(
                context,
                "android.permission.READ_PRIVILEGED_PHONE_STATE"
            )
            val telephonyManager =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                } else null
            imei = if (telephonyManager != null) {
                // Reads the identifier of slot 0 only.
                telephonyManager.getImei(0)
            } else {
                PhoneUtils.getIMEI()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imei
    }


    /**
     * The selected environment is stored as a marker row whose package, envType and attribute are
     * all "DataBaseSelectEnvironment". Its configHost holds the environment name, and the first
     * such row wins.
     */
    private fun getEnvironmentValue(context: Context): String {
        for (queryDataBean: QueryDataBean in queryConfigList(context)) {
            if (queryDataBean.pkgName == "DataBaseSelectEnvironment" && queryDataBean.envType == "DataBaseSelectEnvironment" && queryDataBean.attribute == "DataBaseSelectEnvironment") {
                return queryDataBean.configHost ?: ""
            }
        }
        return ""
    }

    /**
     * 从配置表中读取value，如果没有则返回默认值.
     * @param check 是否用 url or ip 规则校验合法性
     */

    @JvmOverloads
    @JvmStatic
    fun getConfigValue(
        context: Context,
        attribute: String,
        defaultValue: String,
        check: Boolean = true
    ): String {
        // Without a selected environment, no lookup is done and the default is returned at once.
        val environmentType: String = getEnvironmentValue(context)
        if (TextUtils.isEmpty(environmentType)) return defaultValue
        val queryDataBeans = queryConfigList(context)
        // The first row matching this package, attribute and environment decides the result, and
        // later matches are ignored.
        for (queryDataBean in queryDataBeans) {
            if (queryDataBean.pkgName == context.packageName
                && queryDataBean.attribute == attribute
                && queryDataBean.envType == environmentType
            ) {
                var port: String? = ""
                // The port lives in a sibling row named attribute + "_port". The loop does not
                // break, so the last matching port row wins. For example, attribute "api_host"
                // looks for "api_host_port".
                for (queryPortBean in queryConfigList(context)) {
                    if (queryPortBean.pkgName == queryDataBean.pkgName
                        && queryPortBean.attribute == queryDataBean.attribute + "_port"
                        && queryPortBean.envType == queryDataBean.envType
                    ) {
                        port = queryPortBean.configHost ?: ""
                    }
                }
                // With check off, the raw host is returned with no validation, no port and no
                // trailing slash.
                if (!check) return queryDataBean.configHost ?: defaultValue
                // A null host also gives -1 here, because checkUrlType treats empty input as
                // invalid.
                if (checkUrlType(queryDataBean.configHost) == -1) {
                    return defaultValue
                }
                if (TextUtils.isEmpty(port)) {
                    return ensureTrailingSlash(queryDataBean.configHost) ?: defaultValue
                }
                if (queryDataBean.configHost != null && queryDataBean.configHost!!.startsWith("http://")) {
                    val host = queryDataBean.configHost!!.removePrefix("http://")
                    return ensureTrailingSlash(buildUrlWithPort("http://", host, port!!))
                        ?: defaultValue
                } else if (queryDataBean.configHost != null && queryDataBean.configHost!!.startsWith(
                        "https://"
                    )
                ) {
                    val host = queryDataBean.configHost!!.removePrefix("https://")
                    return ensureTrailingSlash(buildUrlWithPort("https://", host, port!!))
                        ?: defaultValue
                }
                return ensureTrailingSlash(queryDataBean.configHost) ?: defaultValue
            }
        }
        // Fallback to the shared "common" package. This pass ignores any port row.
        for (queryDataBean in queryDataBeans) {
            if (queryDataBean.pkgName == "common"
                && queryDataBean.attribute == attribute
                && queryDataBean.envType == environmentType
            ) {
                if (!check) return queryDataBean.configHost ?: defaultValue
                if (checkUrlType(queryDataBean.configHost) == -1) {
                    return defaultValue
                }
                return ensureTrailingSlash(queryDataBean.configHost) ?: defaultValue
            }
        }
        return defaultValue
    }

    /**
     * Scans up to 100 running tasks and reports true if any top or base activity belongs to the
     * config host package named in the code. The result is logged under the "HostOpen" tag.
     */
    private fun isConfigHelperRunning(context: Context): Boolean {
        val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val recentTasks = activityManager.getRunningTasks(100)
        var configHelperRunning = false
        for (info in recentTasks) {
            if (info.topActivity?.packageName == "com.mivarex.confighost" || info.baseActivity?.packageName == "com.mivarex.confighost") {
                configHelperRunning = true
            }
        }
        Log.d("HostOpen", "configHelperRunning:$configHelperRunning")
        return configHelperRunning
    }

    /**
     * Requires the host app to be running and a devMode row named "application_switch" with status
     * "open".
     */
    private fun isApplicationSwitchOn(context: Context): Boolean {
        if (!isConfigHelperRunning(context)) {
            return false
        }
        val queryDataBeans = queryDevModeList(context)
        for (devModeBean in queryDataBeans) {
            if (devModeBean.pkgName == "application_switch" && devModeBean.status == "open") {
                return true
            }
        }
        return false
    }

    /**
     * True as soon as any devMode row for pkgName has status "open". An empty table gives false.
     */
    @JvmStatic
    private fun isPackageOpen(context: Context, pkgName: String): Boolean {
        val queryDataBeans = queryDevModeList(context)
        for (devModeBean in queryDataBeans) {
            if (devModeBean.pkgName == pkgName && devModeBean.status == "open") {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isDevModeAllowed(context: Context): Boolean {
        val devModeData = queryDevModeList(context)
        for (item in devModeData) {
            if (item.pkgName == context.packageName) {

                if (item.encryptionStatus == "close") {
                    // The identifier list and device identifier are fetched again for every
                    // matching row.
                    val imeiList = queryImeiList(context)
                    val imei = getImei2(context)
                    if (imeiList.contains(imei)) return false
                }
            }
        }

        return true
    }

    /**
     * Returns an empty list when the provider gives a null cursor. The cursor is closed after all
     * rows are copied.
     */
    private fun queryConfigList(context: Context): List<QueryDataBean> {
        val resolver: ContentResolver = context.contentResolver
        val uri: Uri = Uri.parse(CONFIG_URI)
        val data = resolver.query(
            uri,
            arrayOf("packageName", "attribute", "configHost", "configIp", "envType"),
            null,
            null,
            null
        )
        val datalist: MutableList<QueryDataBean> = mutableListOf()
        if (data != null) {
            if (data.moveToFirst()) {
                do {
                    val packageName = data.getString(data.getColumnIndex("packageName"))
                    val attribute = data.getString(data.getColumnIndex("attribute"))
                    val configHost = data.getString(data.getColumnIndex("configHost"))
                    val configIp = data.getString(data.getColumnIndex("configIp"))
                    val envType = data.getString(data.getColumnIndex("envType"))
                    // The constructor takes envType before configHost, which differs from the
                    // projection order.
                    datalist.add(QueryDataBean(packageName, attribute, envType, configHost, configIp))
                } while (data.moveToNext())
            }
            if (!data.isClosed)
                data.close()
        }
        return datalist
    }


    /**
     * 查询开发者模式配置信息
     */
    @JvmStatic
    private fun queryDevModeList(context: Context): List<DevModeBean> {
        val resolver: ContentResolver = context.contentResolver
        val uri: Uri = Uri.parse(DEV_MODE_URI)
        val data = resolver.query(
            uri, arrayOf("packageName", "status", "encryptionStatus"),
            null,
            null,
            null
        )

        val datalist: ArrayList<DevModeBean> = arrayListOf()
        if (data != null) {
            if (data.moveToFirst()) {
                do {
                    val packageName = data.getString(data.getColumnIndex("packageName"))
                    val status = data.getString(data.getColumnIndex("status"))
                    val encryptionStatus =
                        data.getString(data.getColumnIndex("encryptionStatus"))
                    datalist.add(DevModeBean(packageName, status, encryptionStatus))
                } while (data.moveToNext())
            }
            if (!data.isClosed)
                data.close()
        }
        return datalist
    }

    @JvmStatic
    private fun queryImeiList(context: Context): List<String> {
        val resolver: ContentResolver = context.contentResolver
        val uri: Uri = Uri.parse(IMEI_DATA_URI)
        val data = resolver.query(
            uri, arrayOf("imeiName"),
            null,
            null,
            null
        )

        val datalist: ArrayList<String> = arrayListOf()
        if (data != null) {
            if (data.moveToFirst()) {
                do {
                    val packageName = data.getString(data.getColumnIndex("imeiName"))
                    datalist.add(packageName)
                } while (data.moveToNext())
            }
            if (!data.isClosed)
                data.close()
        }
        return datalist
    }

    @JvmStatic
    fun showDevDialog(context: Context, json: String) {
        val packageName = context.packageName
        if (!isPackageOpen(context, packageName)) {
            return
        }
        val formatJson = formatJson(json)
        val inflate = View.inflate(context, R.layout.dialog_dev, null)
        val builder = AlertDialog.Builder(context)
        val create = builder.create()
        // show() runs before setContentView, so the AlertDialog builds its own layout first and
        // the inflated view then replaces it.
        create.show()
        create.setCanceledOnTouchOutside(false)
        val window = create.window
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window.attributes
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            // Sizes the window to the full screen dimensions reported by ScreenUtils.
            attributes.width = width
            attributes.height = height
            window.attributes = attributes
            window.setContentView(inflate)
        }
        // Clears padding on every ancestor ViewGroup of the content, so the full-screen layout is
        // not inset by the dialog frame.
        val parent: ViewParent? = inflate.parent
        var tempParent = parent
        while (tempParent is ViewGroup) {
            tempParent.setPadding(0, 0, 0, 0)
            tempParent = tempParent.getParent()
        }

        val dev_json_text = inflate.findViewById<TextView>(R.id.dev_json_text)
        val close_text = inflate.findViewById<TextView>(R.id.close_text)
        val report_text = inflate.findViewById<TextView>(R.id.report_text)
        val install_text = inflate.findViewById<TextView>(R.id.install_text)
        val clear_text = inflate.findViewById<TextView>(R.id.clear_text)
        val copy_text = inflate.findViewById<TextView>(R.id.copy_text)
        val btnUp = inflate.findViewById<ImageView>(R.id.btnUp)
        val text_scrollview = inflate.findViewById<NestedScrollView>(R.id.text_scrollview)
        val tv_app_name = inflate.findViewById<TextView>(R.id.tv_app_name)
        // The title is read from the application's label resource id.
        tv_app_name.setText(
            context.resources.getString(
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).applicationInfo.labelRes
            )
        )
        val report_recyclerview =
            inflate.findViewById<RecyclerView>(R.id.report_recyclerview)
        // The dialog starts in text mode: JSON visible, report list and up button hidden.
        report_recyclerview.visibility = View.GONE
        btnUp.visibility = View.GONE
        var adapter = ReportAdapter(context)
        adapter.setHasStableIds(true)
        report_recyclerview.layoutManager = LinearLayoutManager(context)
        report_recyclerview.adapter = adapter
        dev_json_text.text = formatJson
        close_text.setOnClickListener { v ->
            create.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        clear_text.setOnClickListener { v ->
            records.clear()
            adapter.replaceData(ArrayList())
            adapter.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        report_text.setOnClickListener { v ->
            text_scrollview.visibility = View.GONE
            report_recyclerview.visibility = View.VISIBLE
            copy_text.visibility = View.GONE
            btnUp.visibility = View.VISIBLE
            // Shows every recorded event. The install button below shows only events whose
            // eventType is "onInstallResult".
            adapter.replaceData(records)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        install_text.setOnClickListener { v ->
            text_scrollview.visibility = View.GONE
            report_recyclerview.visibility = View.VISIBLE
            copy_text.visibility = View.GONE
            btnUp.visibility = View.VISIBLE
            val records1 = ArrayList<AnalyticsJsonData>()
            for (item in records) {
                if (item.eventType == "onInstallResult") {
                    records1.add(item)
                }
            }
            adapter.replaceData(records1)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        adapter.setOnClickListener(object : ReportAdapter.OnItemClickListener {
            // Switches back to text mode and shows the tapped record serialized with Gson and
            // passed through formatJson.
            override fun onItemClick(item: AnalyticsJsonData, position: Int) {
                text_scrollview.visibility = View.VISIBLE
                report_recyclerview.visibility = View.GONE
                copy_text.visibility = View.VISIBLE
                btnUp.visibility = View.GONE

                val gson = Gson()
                val json: String = gson.toJson(item)
                dev_json_text.text = formatJson(json)
            }
        })
        copy_text.setOnClickListener { v ->
            val cmb: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the displayed text without surrounding whitespace, including the leading
            // newline formatJson adds.
            cmb.text = dev_json_text.text.toString().trim()
            Toast.makeText(context, "复制文本成功", Toast.LENGTH_SHORT).show()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Returns to text mode and restores the JSON passed to showDevDialog.
        btnUp.setOnClickListener { v ->
            text_scrollview.visibility = View.VISIBLE
            report_recyclerview.visibility = View.GONE
            copy_text.visibility = View.VISIBLE
            btnUp.visibility = View.GONE
            dev_json_text.text = formatJson
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Returns an empty string when the package cannot be found. Only NameNotFoundException is
     * caught here.
     */
    fun getVersionName(context: Context): String {
        var name: String = ""
        val manager = context.packageManager
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }
}
