/*
 * Follows the app's first and second starts. Before consent, the application's onCreate starts no
 * service. The splash asks for consent in a dialog, and confirming starts the push registration
 * service, shows a counting-down opening ad and then the guide. With consent stored, onCreate
 * starts that service and hands the stored user's Uid to the crash-report and analytics SDKs. A
 * second splash on the same day asks nothing, shows no ad and opens the main screen.
 */
package com.mivarex.store.project.splash

import android.content.Intent
import android.widget.TextView
import app.agreement.AgreementUtil
import app.callback.PathResolver
import app.context.ModuleHub
import com.mivarex.store.R
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.guide.GuideLayout
import com.mivarex.store.project.main.MainActivity
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.mivarex.store.data.BsStoreUserBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.bugly.crashreport.CrashReport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val shop = ShopSession()
    private val push = "com.mivarex.push.service.PushService.action_app_reg"
    private val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    /**
     * Runs from the constructor, so the state is reset before any activity or application start in
     * the test.
     */
    init {
        firstRun()
    }

    /** Nothing agreed, no guide and no opening ad seen (AgreementUtil keeps what it read). */
    private fun firstRun() {
        listOf("DISPLAYED_VERSION", "NEWEST_VERSION", GuideLayout.guideVersionKey, "last_show_ad_opening").forEach(SharedPrefs::remove)
        // AgreementUtil keeps the versions it read in static fields; setting them to null by
        // reflection makes it read the reset prefs again.
        listOf("displayedAgreement", "newestAgreement").forEach { AgreementUtil::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
    }

    @After
    fun close() {
        firstRun()
        shop.close()
    }

    @Test
    fun theFirstRunAsksConsentThenShowsTheOpeningAdAndTheGuideAndTheNextStartGoesToTheMainScreen() {
        // the app's start before consent sets up nothing
        val app = RuntimeEnvironment.getApplication()
        // Clearing started services first means a null next service shows that this onCreate
        // started none.
        shadowOf(app).clearStartedServices()
        app.onCreate()
        assertNull(shadowOf(app).nextStartedService)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val welcome = ShadowDialog.getLatestDialog() as BottomTipDialog
        assertEquals(splash.getString(com.mivarex.store.user.R.string.bsstore_agreemnet_welcome), welcome.tvTitle.text)
        welcome.btnConfirm.performClick()
        assertEquals(push, shadowOf(splash).nextStartedService.action)

        // after consent: the app settings move the H5 host, the opening ad counts down, then the guide
        shop.waitUntil { splash.findViewById<TextView>(R.id.tvCountDown) != null }
        // After consent, the app settings point the CONFIG_HOST_HTML path at the backend base URL
        // plus h5/.
        assertEquals(shop.backend.baseUrl + "h5/", ModuleHub.getService(PathResolver::class.java)!!.resolvePath("CONFIG_HOST_HTML"))
        assertEquals("立即查看", splash.findViewById<TextView>(R.id.tvLink).text)
        shop.waitUntil { splash.isFinishing }
        // peek, unlike next, leaves the intent queued for the follow call below.
        assertEquals(GuideLayout::class.java, shadowOf(splash).peekNextStartedActivity().getSerializableExtra("target_view_class"))
        shop.follow<GuideLayout>(splash)

        // a new process with consent stored: the app's start sets up the SDKs and hands on the user
        SharedPrefs.putValue(LogLevel.levelOne, BsStoreUserBean(Uid = 8))
        // Calling onCreate again plays a new process that finds consent and this user already
        // stored.
        app.onCreate()
        assertEquals(push, shadowOf(app).nextStartedService.action)
        assertEquals("8", CrashReport.getUserId())
        // The analytics login id is set later than the crash-report id, so it is awaited rather
        // than asserted at once.
        shop.waitUntil { SensorsDataAPI.sharedInstance().loginId == "8" }

        // the next start: no question, the ad was seen today (once a day), so the main screen
        val again = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The latest dialog is still the first welcome dialog, so this start showed no consent
        // question.
        assertSame(welcome, ShadowDialog.getLatestDialog())
        shop.waitUntil { again.isFinishing }
        // No countdown view means no opening ad on this start.
        assertNull(again.findViewById(R.id.tvCountDown))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
