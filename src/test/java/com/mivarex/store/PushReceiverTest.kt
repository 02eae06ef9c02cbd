/*
 * Sends the push broadcast the receiver listens for, runs the PushMessageHandleService the
 * receiver starts, and checks which notifications are posted and where tapping one leads. push
 * wraps the pass-through data in a ThirdPushMsg, idles the looper so the receiver runs, and takes
 * the started service intent. It then handles that intent through a built IntentService. After
 * each test, close clears the preference under LogLevel.levelMinusTwo, where a tapped link is
 * stored.
 */
package com.mivarex.store

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.mivarex.push.library.client.PushMessageHandleService
import com.mivarex.push.library.client.ThirdPushMsg
import com.mivarex.store.project.scheme.SchemeActivity
import com.mivarex.store.project.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The push service app is absent: the tests send its broadcast and run the service the receiver starts, as Android does. */
@RunWith(RobolectricTestRunner::class)
class PushReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun close() = SharedPrefs.putValue(LogLevel.levelMinusTwo, null)

    private fun push(data: String) {
        shadowOf(app).clearStartedServices() // the app's start registers with the push app once consent is stored
        val message = ThirdPushMsg().apply { mMsgID = "m1"; mPassThroughData = data }
        // The cast picks the Serializable overload of putExtra, and setPackage limits the
        // broadcast to this app.
        app.sendBroadcast(Intent("action_dispatch_push_message").setPackage(app.packageName).putExtra("extra_push_message", message as java.io.Serializable))
        shadowOf(Looper.getMainLooper()).idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(PushMessageHandleService::class.java.name, service.component!!.className)
        // Handles the intent synchronously on the test thread, so whatever it posts is visible as
        // soon as push returns.
        Robolectric.buildIntentService(PushMessageHandleService::class.java, service).create().handleIntent()
    }

    @Test
    fun aNotificationMessagePostsItsNotificationWhoseTapOpensItsLink() {
        val link = "bsstore://product?data=1"
        push("""{"type":"notification","title":"新品上架","abstract":"无线游戏手柄 X1","url":"$link"}""")
        val notification = notifications.getNotification(0)
        assertEquals("新品上架", shadowOf(notification).contentTitle)
        assertEquals("无线游戏手柄 X1", shadowOf(notification).contentText)

        // Firing the content intent starts SchemeActivity with the link as its data.
        notification.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(SchemeActivity::class.java.name, tap.component!!.className)
        assertEquals(link, tap.dataString)
        // the app is not running: the link waits for the splash, which starts it
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, tap).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(scheme).nextStartedActivity.component!!.className)
        // The pending link is kept under LogLevel.levelMinusTwo, the same key that close clears
        // after the test.
        assertEquals(link, SharedPrefs.getString(LogLevel.levelMinusTwo))
    }

    @Test
    fun otherMessagesAndBlockedNotificationsPostNothing() {
        // A non-notification type and data that is not JSON both post nothing, and with
        // notifications disabled even a valid notification message is dropped, so no notification
        // titled t exists.
        push("""{"type":"silent","title":"t"}""")
        push("not json")
        notifications.setNotificationsEnabled(false)
        push("""{"type":"notification","title":"t","url":"bsstore://product?data=1"}""")
        assertTrue(notifications.allNotifications.none { it.extras.getString("android.title") == "t" })
    }
}
