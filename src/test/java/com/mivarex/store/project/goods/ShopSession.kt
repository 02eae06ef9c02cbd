package com.mivarex.store.project.goods

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.backend.StoreBackend
import lib.frame.base.BaseDialog
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import java.time.Duration

/**
 * For the goods tests: the backend stand-in with CONFIG_HOST_STORE on it, sign-in as the login
 * leaves it (user and token), waiting on the main looper, and pages opened as their container.
 */
class ShopSession {
    val backend = StoreBackend().start()
    val launcher: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        // Pages build their API services from this host. Clearing the factory cache drops services
        // built against an earlier session's backend.
        EnvConfigProvider.setConfig(ModuleHub.getContext(), ApiServiceFactory.HOST_STORE_KEY, backend.baseUrl)
        ApiServiceFactory.clearCache()
    }

    fun signIn(user: String = "user-1") {
        // The backend maps this token to the user. The two prefs entries below hold the user and
        // token as login leaves them.
        backend.state.tokens["token-$user"] = user
        SharedPrefs.putValue(LogLevel.levelOne, mapOf("NickName" to "Li"))
        SharedPrefs.putValue(LogLevel.levelTwo, "token-$user")
    }

    fun close() {
        backend.stop()
        SharedPrefs.putValue(LogLevel.levelOne, null)
        SharedPrefs.putValue(LogLevel.levelTwo, null)
    }

    fun waitUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        // Ten seconds of wall-clock time. Each round runs posted work and then moves the paused
        // looper's clock 20 ms, so delayed callbacks fire too.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            looper.poll(20)
            looper.idleFor(Duration.ofMillis(20))
        }
        // Fails the test when the condition never held before the deadline.
        assertTrue(done())
    }

    /** Lets the click debounce (500 ms) pass before the next tap on the same view. */
    fun tap(view: View, touch: View.() -> Unit = {}) {
        (shadowOf(Looper.getMainLooper()) as ShadowPausedLooper).idleFor(Duration.ofMillis(600))
        view.touch()
        view.performClick()
    }

    /** Opens the container page the activity last asked for and returns the page in it. */
    fun <T : BaseDialog> follow(from: Activity = launcher): T {
        // nextStartedActivity takes the intent off the queue. Each page start can be followed only
        // once.
        val intent: Intent = shadowOf(from).nextStartedActivity
        Robolectric.buildActivity(CompatContainerActivity::class.java, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        return BaseDialog.livePages.last() as T
    }
}
