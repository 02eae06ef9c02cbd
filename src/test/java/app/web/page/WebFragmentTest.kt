/*
 * Opens web pages through JumpHelper.jump and checks the container page that results: the URL
 * loaded into BridgeWebView, the TopBar's visibility set by query flags, how the page's client
 * routes bsstore links, and what Back does. The H5 host key is pointed at the backend's h5/ path
 * before each test and cleared after it. nextStarted takes the intent the jump started on the
 * application, and open builds that intent into a CompatContainerActivity.
 */
package app.web.page

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.analytics.JumpHelper
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import com.drametro.support.base.CompatContainerActivity
import com.drametro.webview.BridgeWebView
import com.mivarex.store.backend.StoreBackend
import lib.frame.base.BaseDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Robolectric's WebView renders nothing and runs no JS: these check the URL, flags, links and Back. */
@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {

    private val backend = StoreBackend().start()
    /**
     * Every relative jump path is appended to this base, as the URL assertions show.
     */
    private val h5 = backend.baseUrl + "h5/"

    @Before
    fun pointTheH5HostAtTheStandIn() = EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_HTML", h5)

    @After
    fun stopTheStandIn() {
        EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_HTML", null)
        backend.stop()
    }

    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun open(intent: Intent) = Robolectric.buildActivity(CompatContainerActivity::class.java, intent).setup().get()

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * when none matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    private fun webView(page: Activity) = find(page.window.decorView, BridgeWebView::class.java)!!

    private fun topBar(page: Activity) = find(page.window.decorView, BaseDialog.TopBar::class.java)!!

    @Test
    fun aWebJumpOpensTheH5PageWithItsTitleItsAppLinksGoThroughTheJumpsAndBackLeavesIt() {
        // The percent-encoded title goes into the loaded URL unchanged, while the top bar shows it
        // decoded.
        assertTrue(JumpHelper.jump("url", "activity/spring?showTitleBar=true&title=%E6%98%A5%E5%AD%A3%E4%B8%8A%E6%96%B0"))
        val page = open(nextStarted())
        val web = webView(page)
        assertEquals(h5 + "activity/spring?showTitleBar=true&title=%E6%98%A5%E5%AD%A3%E4%B8%8A%E6%96%B0", shadowOf(web).lastLoadedUrl)
        assertEquals("春季上新", topBar(page).title.text.toString())
        assertEquals(View.VISIBLE, topBar(page).titleLayout.visibility)
        assertEquals(View.VISIBLE, topBar(page).statusBar.visibility)

        // the page's link to the app: a new web page through the jumps, this one stays
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "bsstore://url?data=agreement"))
        val linked = nextStarted()
        assertEquals(WebFragment::class.java, linked.getSerializableExtra("target_view_class"))
        assertEquals(h5 + "agreement", linked.getStringExtra("PARAMS_URL"))
        // an ordinary link opens in the page itself
        assertFalse(client.shouldOverrideUrlLoading(web, h5 + "privacy"))

        // With no web history to go back in, Back finishes the page.
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun backGoesBackInTheWebHistoryFirst() {
        JumpHelper.jump("url", "agreement")
        val page = open(nextStarted())
        // the shadow keeps no history of its own: the page and a link followed in it
        shadowOf(webView(page)).pushEntryToHistory(h5 + "agreement")
        shadowOf(webView(page)).pushEntryToHistory(h5 + "privacy")
        // With two history entries the web view can go back, so Back calls goBack once and the
        // activity stays open.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(1, shadowOf(webView(page)).goBackInvocations)
    }

    @Test
    fun withoutShowTitleBarTheTitleIsHiddenAndHideStatusBarHidesTheStatusBar() {
        // There is no showTitleBar, so the title and left layouts are hidden even though a title
        // is given, and hideStatusBar=1 hides the status bar as well.
        JumpHelper.jump("url", "privacy?hideStatusBar=1&title=x")
        val bar = topBar(open(nextStarted()))
        assertEquals(View.GONE, bar.titleLayout.visibility)
        assertEquals(View.GONE, bar.leftLayout.visibility)
        assertEquals(View.GONE, bar.statusBar.visibility)
    }
}
