/*
 * Drives sign-in end to end under Robolectric against a backend started for each test. setUp
 * clears both stored login keys and points the store host at that backend. signIn starts
 * loginWithCallback, lets a test act on the opened sign-in activity, hands its next intent to
 * EntryActivity and pumps the main looper until the callback reports. Tests then check the result,
 * the login state and the stored user.
 */
package app.account

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import app.callback.ChatService
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity
import com.mivarex.store.backend.StoreBackend
import com.mivarex.store.bsapi.EntryActivity
import com.mivarex.store.data.BsStoreUserBean
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    companion object {
        /**
         * Kept across tests so each signIn idles one second longer than the last (1 s, then 2 s),
         * which puts every login past the previous one's 500 ms limit on the restarted clock.
         */
        private var logins = 0L
    }

    private val backend = StoreBackend().start()
    /**
     * Cleared by each signIn, so a test checks one sign-in's results alone.
     */
    private val results = ArrayList<Int>()
    private val callback = object : LoginCallback {
        override fun onResult(result: Int) {
            results.add(result)
        }
    }

    @Before
    fun setUp() {
        // the keyed store outlives the test's application: start logged out
        SharedPrefs.putValue(LogLevel.levelTwo, null)
        SharedPrefs.putValue(LogLevel.levelOne, null)
        EnvConfigProvider.setConfig(ModuleHub.getContext(), ApiServiceFactory.HOST_STORE_KEY, backend.baseUrl)
        ApiServiceFactory.clearCache()
        // the SDK client of this test's application
        AccountManager.getApi()
    }

    @After
    fun stopTheStandIn() = backend.stop()

    /** Logs in as the app does, answers on the sign-in stand-in and hands its answer to EntryActivity. */
    private fun signIn(answer: (AuthWebActivity) -> Unit) {
        results.clear()
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        // AccountManager's 500 ms rate limit outlives the test while the clock restarts with each test
        looper.idleFor(Duration.ofSeconds(++logins))
        // true means the login started and opened the sign-in page.
        assertTrue(AccountManager.loginWithCallback(callback))
        val request = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AuthWebActivity::class.java.name, request.component!!.className)
        val controller = Robolectric.buildActivity(AuthWebActivity::class.java, request).setup()
        val page = controller.get()
        answer(page)
        assertTrue(page.isFinishing)
        // Starting EntryActivity with the sign-in page's intent delivers its answer; it must
        // finish at once.
        val entry = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        assertTrue(entry.get().isFinishing)
        // both finished: the system destroys them
        controller.destroy()
        entry.destroy()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls in 100 ms steps for up to 10 s of wall time and stops at the first result; if none
        // arrives, the callers' assertions fail.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            looper.poll(100)
            looper.idle()
        }
    }

    private fun type(page: AuthWebActivity, account: String) {
        // The form's first child is the account field, and its second is the control that submits
        // it.
        val form = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText(account)
        form.getChildAt(1).performClick()
    }

    @Test
    fun aTypedAccountSignsInAsThatUser() {
        // a second tap while signing in is refused by the rate limit; the first caller still gets the result
        signIn {
            // Made while the first login is still pending.
            assertFalse(AccountManager.loginWithCallback(null))
            type(it, "alice")
        }
        assertEquals(listOf(LoginResult.SUCCESS), results)
        assertTrue(AccountManager.isLoggedIn())
        val user = SharedPrefs.getObject(LogLevel.levelOne, BsStoreUserBean::class.java)
        assertEquals("alice", user.NickName)

        // the customer-service page opened after signing in shows the user's id
        val app = RuntimeEnvironment.getApplication()
        // Although it is called with no extra data, the chat page still gets the stored user's
        // UnionId.
        assertTrue(ModuleHub.getService(ChatService::class.java)!!.openChat(app, null))
        val chat = shadowOf(app).nextStartedActivity
        assertNotNull(user.UnionId)
        assertEquals(user.UnionId, chat.getStringExtra(ServiceMessageActivity.EXTRA_USER_ID))
    }

    @Test
    fun anEmptyAccountFailsAndBackCancelsLeavingTheUserLoggedOut() {
        // An empty account reports FAILURE; the next signIn's longer idle keeps it clear of this
        // one's rate limit.
        signIn { type(it, "") }
        assertEquals(listOf(LoginResult.FAILURE), results)
        assertFalse(AccountManager.isLoggedIn())

        signIn { it.onBackPressed() }
        assertEquals(listOf(LoginResult.CANCEL), results)
        assertFalse(AccountManager.isLoggedIn())
    }
}
