/*
 * Opens shop links the way the system would, by resolving a VIEW intent to SchemeActivity, and
 * checks two routes. With the main screen alive, the link lands on the goods page it names and
 * logs its distribution data. Without the main screen, the link is stored under a pref for the
 * main screen to open, and while the splash runs nothing is started and nothing is logged.
 */
package com.mivarex.store.project.scheme

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.goods.detail.GoodsDetailLayout
import com.mivarex.store.project.main.MainActivity
import com.mivarex.store.project.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemeActivityTest {
    private val shop = ShopSession()

    @After
    fun close() {
        // Both link prefs are reset, so neither a stored distribution id nor a pending link
        // carries over into the next test.
        SharedPrefs.putValue(LogLevel.levelMinusOne, null)
        SharedPrefs.putValue(LogLevel.levelMinusTwo, null)
        shop.close()
    }

    /** The link as the system hands it on: to the activity whose VIEW filter takes its scheme. */
    private fun open(link: String): SchemeActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Resolving the intent, rather than naming the class, checks that the manifest's filter
        // routes this scheme to SchemeActivity.
        val target = shop.launcher.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(SchemeActivity::class.java.name, target.name)
        return Robolectric.buildActivity(SchemeActivity::class.java, intent.setClassName(target.packageName, target.name)).setup().get()
    }

    @Test
    fun aLinkWithTheMainScreenOpenLogsItsDistributionIdAndLandsOnTheGoodsPageItNames() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // distrId and routeUrl come back in the backend log as DistrId and RouteUrl, distrId is
        // also stored in the first pref, and data is the goods id whose name the detail page
        // shows.
        val scheme = open("bsstore://product?data=1&distrId=D7&routeUrl=share")
        assertTrue(scheme.isFinishing)
        val page = shop.follow<GoodsDetailLayout>(scheme)
        shop.waitUntil { page.view.findViewById<TextView>(R.id.tvGoodsName)?.text?.startsWith("无线游戏手柄 X1") == true }

        shop.waitUntil { shop.backend.state.distrLogs.isNotEmpty() }
        assertEquals("D7", shop.backend.state.distrLogs.single().get("DistrId").asString)
        assertEquals("share", shop.backend.state.distrLogs.single().get("RouteUrl").asString)
        assertEquals("D7", SharedPrefs.getString(LogLevel.levelMinusOne))
        assertNull(SharedPrefs.getString(LogLevel.levelMinusTwo))
    }

    @Test
    fun withoutTheMainScreenTheLinkIsKeptForItAndWhileTheSplashRunsItWaits() {
        val link = "bsstore://product?data=1"
        val scheme = open(link)
        // With no main screen alive, the link starts MainActivity and is stored in full under the
        // second pref.
        assertEquals(MainActivity::class.java.name, shadowOf(scheme).nextStartedActivity.component!!.className)
        assertEquals(link, SharedPrefs.getString(LogLevel.levelMinusTwo))

        // The stored link is cleared first, so the check below shows that the second open, made
        // while the splash exists, stored it again.
        SharedPrefs.putValue(LogLevel.levelMinusTwo, null)
        Robolectric.buildActivity(SplashActivity::class.java).create()
        open(link)
        assertNull(shadowOf(scheme).nextStartedActivity)
        assertEquals(link, SharedPrefs.getString(LogLevel.levelMinusTwo))
        assertTrue(shop.backend.state.distrLogs.isEmpty())
    }
}
