/*
 * Checks two settings actions. Log-out, once confirmed in its dialog, clears the stored user,
 * finishes the settings page and sends one event to the live pages, which ListeningPage records.
 * About opens a page that shows the app name and version. push() opens a page the way the app
 * does, routing it through IntentRouter into a container built from the intent the source started.
 */
package com.mivarex.store.project.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.account.AccountManager
import app.callback.Result
import app.event.EventBean
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import app.router.IntentRouter
import app.ui.base.BaseLoadingActivity
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.data.BsStoreUserBean
import com.mivarex.store.main.R
import lib.frame.base.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingLayoutTest {

    /** A live page that records the events the bus hands to pages. */
    class ListeningPage : BaseLoadingActivity() {
        val events = ArrayList<Int>()

        override fun onEvent(event: EventBean?, data: Result<*>?) {
            // Only the event type is kept, so the test compares types.
            events.add(event!!.type)
        }
    }

    /**
     * A plain activity, already set up, serves as the default source for push().
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Opens a page as the app does: pushed through IntentRouter from [from] into its container. */
    private fun push(page: Class<out BaseLoadingActivity>, from: Activity = host): Activity {
        IntentRouter.forContext(from).push(page)
        return Robolectric.buildActivity(CompatContainerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /**
     * Collects the text of every TextView under a view, depth-first; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun logOutAfterConfirmingClearsTheUserAndTellsTheLivePages() {
        // A stored user and token make the account look logged in, so the log-out control is
        // visible.
        SharedPrefs.putValue(LogLevel.levelOne, BsStoreUserBean(Token = "t-1", NickName = "alice"))
        SharedPrefs.putValue(LogLevel.levelTwo, "t-1")
        push(ListeningPage::class.java)
        // The listening page is pushed before settings and stays alive, so it is there to receive
        // the log-out event.
        val listening = BaseDialog.livePages.last() as ListeningPage
        val settings = push(SettingLayout::class.java)
        val logout = settings.findViewById<TextView>(R.id.tvLogout)
        assertEquals(View.VISIBLE, logout.visibility)

        logout.performClick()
        val confirm = ShadowDialog.getLatestDialog() as BottomTipDialog
        assertTrue(confirm.isShowing)
        confirm.btnConfirm.performClick()
        // Runs the queued main-looper work, so the log-out and its event finish before the checks.
        ShadowLooper.idleMainLooper()

        assertFalse(AccountManager.isLoggedIn())
        assertNull(SharedPrefs.getString(LogLevel.levelOne))
        assertTrue(settings.isFinishing)
        // Exactly one event reached the listening page, and its type is 1.
        assertEquals(listOf(1), listening.events)
    }

    @Test
    fun aboutShowsTheAppNameAndVersion() {
        val settings = push(SettingLayout::class.java)
        settings.findViewById<View>(R.id.layoutAbout).performClick()
        val about = Robolectric.buildActivity(CompatContainerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val shown = texts(about.findViewById(android.R.id.content))
        // The collected texts serve as the failure message; the app name and version form one text
        // joined by a newline.
        assertTrue(shown.toString(), "关于我们" in shown && "Mivarex Store\nv3.1.5" in shown)
    }
}
