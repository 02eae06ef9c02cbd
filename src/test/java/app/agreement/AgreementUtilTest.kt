/*
 * Robolectric test that walks through the agreement dialogs: the welcome dialog and both of its
 * outcomes, and then the update dialog, which asks again only after the newest stored privacy
 * version changes. A StoreBackend server started for the test supplies the versions. fetchNewest
 * starts the fetch and pumps the paused main looper until SharedPrefs holds the expected version.
 * continued counts how many times the continue listener runs, so each step can check whether the
 * flow went on.
 */
package app.agreement

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.network.config.ApiServiceFactory
import app.prefs.SharedPrefs
import com.mivarex.store.backend.StoreBackend
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.project.agreement.AgreementBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedLooper

@RunWith(RobolectricTestRunner::class)
class AgreementUtilTest {

    /**
     * Started as the test object is built, before the test points the store host at it.
     */
    private val backend = StoreBackend().start()
    private var continued = 0
    private val onContinue = View.OnClickListener { continued++ }

    @After
    fun stopTheStandIn() = backend.stop()

    private fun activity(): Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun dialog() = ShadowDialog.getLatestDialog() as BottomTipDialog

    /** Asks the stand-in for the newest versions and waits until they are stored. */
    private fun fetchNewest(privacyVersion: String) {
        AgreementUtil.fetchNewestAgreement()
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        val deadline = System.currentTimeMillis() + 10_000
        // There is no assert after the loop: on timeout it returns quietly, and the next
        // showUpdateDialog assertion is the one that fails.
        while (SharedPrefs.getObject("NEWEST_VERSION", AgreementBean::class.java)?.PrivacyProtocolVersion != privacyVersion
            && System.currentTimeMillis() < deadline) {
            // poll waits up to 100 ms for a posted message and idle runs it, so the fetch result
            // can land on the main thread.
            looper.poll(100)
            looper.idle()
        }
    }

    @Test
    fun theWelcomeDialogQuitsOrAgreesAndAChangedAgreementAsksAgain() {
        EnvConfigProvider.setConfig(ModuleHub.getContext(), ApiServiceFactory.HOST_STORE_KEY, backend.baseUrl)
        ApiServiceFactory.clearCache()

        // quit ends the app and stores nothing; the links open the H5 pages
        val first = activity()
        assertTrue(AgreementUtil.showWelcomeDialog(first, onContinue))
        val content = dialog().tvContent.text as Spanned
        val links = content.getSpans(0, content.length, ClickableSpan::class.java)
        links.forEach { it.onClick(dialog().tvContent) }
        // Each link click starts an activity; the two started intents are compared as a set, so
        // the order of the links does not matter.
        val pages = listOf(shadowOf(first).nextStartedActivity, shadowOf(first).nextStartedActivity)
        assertEquals(listOf(Intent.ACTION_VIEW, Intent.ACTION_VIEW), pages.map { it.action })
        assertEquals(setOf(AgreementUtil.getUserAgreementUrl(), AgreementUtil.getPrivacyUrl()), pages.map { it.dataString }.toSet())
        dialog().btnCancel.performClick()
        // Cancel finishes the activity, leaves hasAgreed false and never calls the listener.
        assertTrue(first.isFinishing)
        assertFalse(AgreementUtil.hasAgreed())
        assertEquals(0, continued)

        // agree stores the agreement and goes on; the dialog does not come back
        val second = activity()
        assertTrue(AgreementUtil.showWelcomeDialog(second, onContinue))
        dialog().btnConfirm.performClick()
        assertTrue(AgreementUtil.hasAgreed())
        assertEquals(1, continued)
        // Once the user has agreed, showWelcomeDialog returns false and shows nothing.
        assertFalse(AgreementUtil.showWelcomeDialog(second, onContinue))

        // the same versions on the stand-in: no question; changed ones ask again
        fetchNewest("v1")
        // With the fetched version still v1, showUpdateDialog returns false.
        assertFalse(AgreementUtil.showUpdateDialog(second, onContinue))
        // Changing the catalogue on the running server makes the next fetch return v2.
        backend.catalogue.getAsJsonObject("compliance").addProperty("PrivacyProtocolVersion", "v2")
        fetchNewest("v2")
        assertTrue(AgreementUtil.showUpdateDialog(second, onContinue))
        // Confirming the update runs the listener a second time, and afterwards showUpdateDialog
        // returns false.
        dialog().btnConfirm.performClick()
        assertEquals(2, continued)
        assertFalse(AgreementUtil.showUpdateDialog(second, onContinue))
    }
}
