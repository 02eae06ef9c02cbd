/*
 * Checks that the ChatService found through ModuleHub opens the customer-service screen for the
 * user kept in SharedPrefs. The test stores the user bean under LogLevel.levelOne and the token
 * under levelTwo. It then calls openChat and inspects the intent Robolectric recorded on the
 * application. The @After hook clears both keys so that later tests start logged out.
 */
package com.mivarex.store.config

import app.callback.ChatService
import app.context.ModuleHub
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.mivarex.store.R
import com.mivarex.store.data.BsStoreUserBean
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealCustomerServiceTest {

    /** J21: the mine tools' service tile opens the chat for the logged-in user. */
    @Test
    fun serviceTileOpensTheChatForTheLoggedInUser() {
        val app = RuntimeEnvironment.getApplication()
        // The token appears in the bean and again under its own key, and the test sets both.
        SharedPrefs.putValue(LogLevel.levelOne, BsStoreUserBean(Token = "t-7", Uid = 7, UnionId = "union-7", NickName = "Li"))
        SharedPrefs.putValue(LogLevel.levelTwo, "t-7")

        assertTrue(ModuleHub.getService(ChatService::class.java)!!.openChat(app, null))

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ServiceMessageActivity::class.java.name, intent.component!!.className)
        assertEquals(app.getString(R.string.bsstore_customer_service_title), intent.getStringExtra(ServiceMessageActivity.EXTRA_TITLE))
        // The chat receives the UnionId as its user id, not the numeric Uid.
        assertEquals("union-7", intent.getStringExtra(ServiceMessageActivity.EXTRA_USER_ID))
        // The user data extra is JSON text, and only the nickname entry is checked, by substring.
        assertTrue(intent.getStringExtra(ServiceMessageActivity.EXTRA_USER_DATA)!!.contains("\"value\":\"Li\""))
    }

    /** the keyed store outlives the test's Application */
    @After
    fun logOut() {
        SharedPrefs.putValue(LogLevel.levelTwo, null)
        SharedPrefs.putValue(LogLevel.levelOne, null)
    }
}
