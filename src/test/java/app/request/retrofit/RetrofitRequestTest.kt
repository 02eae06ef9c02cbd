/*
 * Drives RetrofitRequest against a local StoreBackend under Robolectric and checks what its
 * listener receives for a parsed reply, a not-found refusal, a thrown server error and an
 * unreachable host. Before each test the store host key is set to the backend's baseUrl and
 * ApiServiceFactory's cache is cleared, so services that homeApi builds afterwards use that
 * address. load then runs one request and pumps the paused main looper until the listener has
 * filled an Outcome.
 */
package app.request.retrofit

import android.os.Looper
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.network.config.ApiServiceFactory
import app.store.api.shop.HomeApi
import com.mivarex.store.backend.StoreBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import android.widget.TextView
import app.toast.Toaster
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import retrofit2.Call

@RunWith(RobolectricTestRunner::class)
class RetrofitRequestTest {

    private val backend = StoreBackend().start()

    /**
     * Holds the listener's four arguments, so assertions can run after the callback has returned.
     */
    private class Outcome<T>(val success: Boolean, val code: Int, val bean: T?, val message: String?)

    @Before
    fun pointTheStoreHostAtTheStandIn() {
        EnvConfigProvider.setConfig(ModuleHub.getContext(), ApiServiceFactory.HOST_STORE_KEY, backend.baseUrl)
        // Services keep the host they were made with; each test has its own port.
        ApiServiceFactory.clearCache()
    }

    @After
    fun stopTheStandIn() = backend.stop()

    /** Loads as the app's pages do, then runs the main looper until the listener is called. */
    private fun <T> load(call: () -> Call<T>): Outcome<T> {
        var outcome: Outcome<T>? = null
        // The lambda given to the constructor produces the Call, and loadWithFlags(0) starts it;
        // the listener is only reached through the main looper, which load pumps below.
        RetrofitRequest<Any, T> { call() }
            .setListener { success, code, bean, message -> outcome = Outcome(success, code, bean, message) }
            .loadWithFlags(0)
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        val deadline = System.currentTimeMillis() + 10_000
        // poll(100) waits up to 100 ms for work posted from network threads, and idle() runs it;
        // the loop stops at the first outcome or after 10 s, and a null outcome then becomes an
        // AssertionError.
        while (outcome == null && System.currentTimeMillis() < deadline) {
            looper.poll(100)
            looper.idle()
        }
        return outcome ?: throw AssertionError("the listener was not called")
    }

    private fun homeApi() = ApiServiceFactory.getService(HomeApi::class.java)

    @Test
    fun aCallComesBackParsedIntoItsBean() {
        val settings = load { homeApi().getAppSettings() }
        assertTrue(settings.success)
        assertEquals(0, settings.code)
        assertEquals(backend.baseUrl + "h5/", settings.bean!!.Data.Path)
    }

    @Test
    fun aRefusalAndAServerErrorReachTheListenerAsFailuresWithTheirMessages() {
        val refused = load { homeApi().getAd("nowhere") }
        assertFalse(refused.success)
        assertEquals(StoreBackend.NOT_FOUND, refused.code)
        assertEquals("广告位不存在: nowhere", refused.message)

        // Replaces the settings route's handler with one that throws, which the backend answers
        // with status 500 and the message Internal Server Error.
        backend.get("api/v1/common/h5/blink") { throw IllegalStateException("settings unavailable") }
        val broken = load { homeApi().getAppSettings() }
        assertFalse(broken.success)
        assertEquals(500, broken.code)
        assertEquals("Internal Server Error", broken.message)
    }

    @Test
    fun withTheStandInStoppedTheNetworkMessageComesBack() {
        // Stopping the backend before the call leaves the host unreachable, so the listener gets
        // code 711 with the network module's connect-error string, and a toast shows the store's
        // network-state error.
        backend.stop()
        val settings = load { homeApi().getAppSettings() }
        assertFalse(settings.success)
        assertEquals(711, settings.code)
        assertEquals(ModuleHub.getContext().getString(com.drametro.tool.network.R.string.network_connect_error), settings.message)
        assertEquals(ModuleHub.getContext().getString(com.mivarex.store.R.string.bsstore_network_state_error), (Toaster.getCurrent().view as TextView).text.toString())
    }
}
