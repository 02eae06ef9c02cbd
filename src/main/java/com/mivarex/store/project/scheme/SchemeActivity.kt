/*
 * Receives a link URI, reports its distribution id and then routes the URL based on which app
 * activities are alive. onCreate and onNewIntent both pass the intent data to handleScheme.
 * handleScheme saves the distrid query value and starts the report through the companion's shared
 * request. It then starts the splash or main page, jumps straight to the link, or only stores the
 * URL. In every case it finishes this activity.
 */
package com.mivarex.store.project.scheme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.timer.ApplicationHolder
import app.dispatch.AppLogger
import app.prefs.SharedPrefs
import app.request.retrofit.RetrofitRequest
import app.store.api.shop.HomeApi
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.analytics.JumpHelper
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.request.DistrReq
import com.mivarex.store.project.guide.GuideLayout
import com.mivarex.store.project.main.MainActivity
import com.mivarex.store.project.splash.SplashActivity
import retrofit2.Call

class SchemeActivity : AppCompatActivity() {
    companion object {
        /**
         * A single request object is shared by all calls, and open replaces its data before each
         * load.
         */
        private val distrRequest: RetrofitRequest<DistrReq, ApiResultBean<Any>> =
            RetrofitRequest{ req ->
                val api = ApiServiceFactory.getService(HomeApi::class.java)
                api.logDistribution(req)
            }

        fun open(distrId: String, routeUrl: String?) {
            distrRequest.setData(DistrReq(distrId, routeUrl))
            // Calls to open are fire-and-forget, and nothing here reads the result.
            distrRequest.loadWithFlags(3)
        }
    }

    private fun handleScheme(uri: Uri?) {
        val url = uri?.toString()
        url?.let {
            val jumpUrl = JumpHelper.parseUrl(it)
            val distrId = jumpUrl.queryMap?.get("distrid")
            // The id is stored even when it is null or empty, so it overwrites any earlier value.
            SharedPrefs.putValue(LogLevel.levelMinusOne, distrId)
            // The distribution report goes out only for a non-empty id.
            if (!distrId.isNullOrEmpty()) {
                open(distrId, jumpUrl.queryMap?.get("routeurl"))
            }
        }
        // This is logged even when there was no URI, in which case url is null.
        AppLogger.info("handleScheme-->url=$url")
        // With fewer than two activities alive the app is starting fresh, so the splash page takes the link
        if (ApplicationHolder.getActivityCount() < 2) {
            AppLogger.info("handleScheme-->open splash page")
            SharedPrefs.putValue(LogLevel.levelMinusTwo, url)
            startActivity(Intent(this, SplashActivity::class.java))
        } else {
            val splashPageName = ApplicationHolder.activityName(SplashActivity::class.java)
            val guidePageName = ApplicationHolder.activityName(GuideLayout::class.java)
            // If the splash or guide page is still alive, no page is started and the URL is only
            // stored.
            if (ApplicationHolder.findActivity(splashPageName) == null
                && ApplicationHolder.findActivity(guidePageName) == null) {
                val mainActivityName = ApplicationHolder.activityName(MainActivity::class.java)
                if (ApplicationHolder.findActivity(mainActivityName) == null) {
                    AppLogger.info("handleScheme-->open main page")
                    SharedPrefs.putValue(LogLevel.levelMinusTwo, url)
                    startActivity(Intent(this, MainActivity::class.java))
                } else {
                    AppLogger.info("handleScheme-->jumpByLinkUrl")
                    // The stored URL is cleared because the link is handled at once by the jump
                    // below.
                    SharedPrefs.putValue(LogLevel.levelMinusTwo, null)
                    JumpHelper.jumpDeeplink(url, "分发页deeplink")
                }
            } else {
                AppLogger.info("handleScheme-->wait until main page")
                SharedPrefs.putValue(LogLevel.levelMinusTwo, url)
            }
        }
        // This runs on every path, so this activity never stays on screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent data may be null, and handleScheme still runs its routing.
        handleScheme(intent?.data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleScheme(intent?.data)
    }
}
