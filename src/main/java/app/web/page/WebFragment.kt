/*
 * Shows a bridged web view inside a loading activity. The page URL, type and id come from
 * viewParams. Page, load-state, URL-interception, JavaScript-bridge and file-chooser callbacks all
 * route back to this class. The URL's query parameters decide whether the title bar and status bar
 * are shown and what the first title is. A loading overlay follows the page load events, reloads
 * the page when tapped, and the web view is paused, resumed and destroyed along with the activity
 * lifecycle.
 */
package app.web.page

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebView
import app.analytics.JumpHelper
import app.analytics.TrackEventNames
import app.callback.Predicate
import app.dispatch.AppLogger
import app.gateway.WebBridgeHandler
import app.router.StackAnimations
import app.ui.base.BaseLoadingActivity
import app.webbridge.WebPageHost
import app.webbridge.WebPageListener
import com.mivarex.store.common.project.web.BsWebview
import com.mivarex.store.common.views.BSLoadingView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.drametro.webview.BridgeWebView
import permission.PermissionManager
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Arrays

class WebFragment : BaseLoadingActivity(), WebPageListener, WebPageHost, Predicate<String> {

    companion object {
        const val INPUT_ADJUST_RESIZE_KEY = "INPUT_ADJUST_RESIZE"
    }

    private var webView: BridgeWebView? = null
    private var showTitleBar = false
    private val fileChooserRequestCode = 345
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var url: String = ""
    private var type: String = ""
    private var id: String = ""
    private val loadingView = BSLoadingView(context)
    private val extraParams = hashMapOf<String, String>()

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        loadingView.showLoading()
    }

    override fun initWindow(window: Window): Boolean {
        // When INPUT_ADJUST_RESIZE is missing or true, the window resizes for the soft keyboard,
        // which starts hidden. On API 30 and above, the decor also fits the system windows.
        if (viewParams.getBoolean(INPUT_ADJUST_RESIZE_KEY, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(true)
            }

            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
        // A missing PARAMS_URL parses as an empty string. When queryMap is null, every parameter
        // below counts as absent.
        val result = JumpHelper.parseUrl(viewParams.getString("PARAMS_URL") ?: "")
        val paramsMap = result.queryMap
        // 处理title显示
        (paramsMap?.get("showtitlebar")).apply {
            // Only the exact strings "true" and "1" count. A missing parameter, "TRUE" or "yes"
            // all hide the title bar and remove its bottom line.
            showTitleBar = this == "true" || this == "1"
        }
        contentView.getTopBar()?.also {
            if (showTitleBar) {
                it.titleLayout.visibility = View.VISIBLE
                it.leftLayout.visibility = View.VISIBLE
                it.rightLayout.visibility = View.VISIBLE
                it.setBottomLine(ColorDrawable(Color.LTGRAY), JumpHelper.dpToPx(1).toInt())
            } else {
                it.titleLayout.visibility = View.GONE
                it.leftLayout.visibility = View.GONE
                it.rightLayout.visibility = View.GONE
                it.setBottomLine(null, 0)
            }
        }
        contentView.getTopBar()?.getTitle()?.also {
            // The title parameter is URL-decoded with the platform default charset. When it is
            // absent, the title text is set to null.
            val title = paramsMap?.get("title")
                ?.let { it1 -> URLDecoder.decode(it1, Charset.defaultCharset().name()) }
            it.text = title
        }

        // 处理statusbar显示
        (paramsMap?.get("hidestatusbar")).apply {
            // Uses the same values as showtitlebar: only "true" or "1" hide the status bar, and
            // anything else shows it.
            if (this == "true" || this == "1") {
                contentView?.getTopBar()?.statusBar?.visibility = View.GONE
            } else {
                contentView?.getTopBar()?.statusBar?.visibility = View.VISIBLE
            }
        }
        return super.initWindow(window)
    }

    /**
     * Fitting the content to system windows goes with the resize mode set in initWindow. The
     * created view is kept in webView so onCreate can configure it.
     */
    override fun createWebView(context: Context): View {
        if (viewParams.getBoolean(INPUT_ADJUST_RESIZE_KEY, true)) {
            contentView?.fitsSystemWindows = true
        }
        return BsWebview(context).also {
            webView = it
        }
    }

    override fun onReceivedError(
        view: WebView?,
        description: String?,
        errorCode: Int,
        failingUrl: String?
    ) {
        loadingView.showNetError()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        loadingView.hide()
    }

    /**
     * Asks for read-storage permission first and returns false without storing the callback when
     * permission is not granted. Otherwise it keeps the callback for onActivityResult and opens an
     * ACTION_GET_CONTENT chooser, then returns true.
     */
    private fun openFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        acceptTypes: Array<out String?>
    ): Boolean {
        AppLogger.debug("WebViewFileChooserListener acceptTypes-->" + Arrays.toString(acceptTypes))
        //检查读权限
        val requestPermissions = PermissionManager.getInstance()
            .requestPermissionsWithDefaultCode(
                currentActivity,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        if (!requestPermissions) return false

        filePathCallback = callback
        try {
            val fileIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                val temp = if (acceptTypes[0].isNullOrEmpty()) "*/*" else acceptTypes[0]
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, temp)
            }
            val target = Intent.createChooser(fileIntent, null)
            currentActivity.startActivityForResult(target, fileChooserRequestCode)
            StackAnimations.pushActivity(
                currentActivity,
                2
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return true
    }

    /**
     * The resultCode is not checked, so a chooser closed with no data delivers null. A selection
     * arrives as a one-element array. The callback is cleared afterwards, so it is answered at
     * most once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fileChooserRequestCode) {
            val result = data?.data
            if (result == null) {
                filePathCallback?.onReceiveValue(null)
            } else {
                filePathCallback?.onReceiveValue(arrayOf(result))
            }
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The overlay and listeners are attached before the URL is loaded, so events from the first
     * load reach this class. The web view setup is skipped if webView is still null at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.addDecoration(loadingView, 99)
        webView?.apply {
            setLogger(AppLogger.getTag(), AppLogger.getInstance())
            setWebPageListener(this@WebFragment)
            setUrlInterceptor(this@WebFragment)
            addLoadStateListener(this@WebFragment)
            setJsCallNativeListener(WebBridgeHandler(this))
            setFileChooserListener { view, callback, acceptTypes ->
                openFileChooser(view, callback, acceptTypes)
            }
        }
        loadingView.setOnClickListener {
            reloadPage(it)
        }
        url = viewParams.getString("PARAMS_URL") ?: ""
        type = viewParams.getString("PARAMS_TYPE", "")
        id = viewParams.getString("PARAMS_ID", "")
        webView?.apply {
            loadUrl(this@WebFragment.url)
            JSHookAop.loadUrl(this, this@WebFragment.url)
        }
        // Page-view tracking runs only for the types special and seckill.
        if (listOf("special", "seckill").contains(type)) {
            TrackEventNames.trackActivityPageView(id, type)
        }
    }

    @SensorsDataInstrumented
    private fun reloadPage(view: View) {
        webView?.reload()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The JavaScript listener is detached before the view is destroyed. Clearing the reference
     * turns later webView calls into no-ops.
     */
    override fun onDestroy() {
        webView?.setJsCallNativeListener(null)
        webView?.destroy()
        contentView.removeView(webView)
        webView = null
        super.onDestroy()
    }

    /**
     * pauseTimers affects every WebView in the process and is paired with resumeTimers in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
        webView?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        webView?.resumeTimers()
    }

    /**
     * Registered in onCreate as the URL interceptor. It returns whatever JumpHelper.jumpDeeplink
     * gives for the URL and this page's type.
     */
    override fun test(t: String?): Boolean {
        return JumpHelper.jumpDeeplink(t, type)
    }

    override fun updateTitle(title: String?) {
        if (showTitleBar && title.isNullOrEmpty().not()) {
            //如果是url则不显示
            if (title!!.contains("://").not()) {
                contentView.getTopBar()?.getTitle()?.text = title
            }
        }
    }

    override fun onReceivedIcon(bitmap: Bitmap?) {
    }

    override fun onBackPressed(): Boolean {
        if (close()) {
            return true
        }

        // After close() declines, back navigates the web history while the view exists, has
        // history and the state is active. Otherwise it defers to the base handling.
        return if (webView?.canGoBack() == true && state.isActive()) {
            webView?.goBack()
            true
        } else super.onBackPressed()
    }
}
