/*
 * Checks how JumpHelper dispatches jumps under Robolectric. Web types open a
 * CompatContainerActivity that hosts WebFragment, with the H5 base path resolved from ModuleHub.
 * "openBySystem" hands the URL to an ACTION_VIEW intent. Deeplinks in the app's own scheme are
 * unpacked and dispatched by type, and other links are refused. Each jump is observed by popping
 * the application's next started intent, so assertions must take the intents in the order the
 * jumps made them.
 */
package app.analytics

import android.content.Intent
import android.net.Uri
import app.callback.PathResolver
import app.context.ModuleHub
import app.web.page.WebFragment
import com.drametro.support.base.CompatContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JumpDispatcherTest {

    /**
     * Resolved when the test is built; the two `!!` fail setup if no PathResolver is registered or
     * the path is unknown.
     */
    private val h5 = ModuleHub.getService(PathResolver::class.java)!!.resolvePath("CONFIG_HOST_HTML")!!

    /**
     * Pops the started intents oldest first, one per call, and returns null once none are left.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun nextWebPage(): Intent = nextStarted()!!.also {
        assertEquals(CompatContainerActivity::class.java.name, it.component?.className)
        assertEquals(WebFragment::class.java, it.getSerializableExtra("target_view_class"))
    }

    @Test
    fun theJumpTypesTheBeansCarryOpenTheirPages() {
        assertTrue(JumpHelper.jump("url", "agreement", "home"))
        assertEquals("首页", PageParams.primary)
        // The "url" data is a path relative to the H5 base, so the page URL is h5 + "agreement".
        assertEquals(h5 + "agreement", nextWebPage().getStringExtra("PARAMS_URL"))

        assertTrue(JumpHelper.jump("special", "activity/spring?id=7"))
        val special = nextWebPage()
        assertEquals(h5 + "activity/spring?id=7", special.getStringExtra("PARAMS_URL"))
        assertEquals("special", special.getStringExtra("PARAMS_TYPE"))
        // The id query parameter of the special path, "7", is also passed on its own as PARAMS_ID.
        assertEquals("7", special.getStringExtra("PARAMS_ID"))

        assertTrue(JumpHelper.jump("openBySystem", h5 + "privacy"))
        val browser = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(h5 + "privacy", browser.dataString)
    }

    @Test
    fun theAppsOwnDeeplinksAreDispatchedByTypeAndOtherLinksAreLeftAlone() {
        // The data parameter is URI-encoded and is already a full URL, so the page gets h5 +
        // "privacy" without a second base prefix.
        assertTrue(JumpHelper.jumpDeeplink("bsstore://url?data=" + Uri.encode(h5 + "privacy"), "首页deeplink"))
        assertEquals(h5 + "privacy", nextWebPage().getStringExtra("PARAMS_URL"))

        // web links stay with the web page that meets them; a link no app opens is not handled
        assertFalse(JumpHelper.jumpDeeplink(h5 + "privacy"))
        assertFalse(JumpHelper.jumpDeeplink("otherapp://open?id=1"))
        assertFalse(JumpHelper.jump("nosuchtype", "1"))
        assertFalse(JumpHelper.jump(null, "1"))
        // Every earlier intent has been consumed, so null proves that none of the four refused
        // calls started anything.
        assertNull(nextStarted())
    }
}
