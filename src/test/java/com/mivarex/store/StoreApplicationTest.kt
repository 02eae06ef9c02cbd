/*
 * Checks the application's start-up wiring and two services it relies on: the PathResolver backed
 * by EnvConfigProvider and the SharedPrefs store. The environment test feeds rows into
 * ConfigDataContentProvider and shows that hosts keep the settings' defaults until the
 * DataBaseSelectEnvironment marker row is added. It then loads a category page through ShopSession
 * from the chosen store host. The prefs test writes values, syncs, drops the cache and reads the
 * values back.
 */
package com.mivarex.store

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.callback.PathResolver
import app.context.ModuleHub
import app.dataparser.DataParser
import app.gateway.EnvConfigProvider
import app.prefs.SharedPrefs
import app.router.IntentRouter
import com.mivarex.confighost.ConfigDataContentProvider
import com.mivarex.store.main.R
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.view.BsSearWordSwitcher
import app.timer.ApplicationHolder
import gson.GsonDataParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import store.category.page.CategoryPageView
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class StoreApplicationTest {

    @Test
    fun startsAndHandsOutItsServices() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ModuleHub.getContext())
        assertSame(app, ApplicationHolder.get())
        assertSame(EnvConfigProvider, ModuleHub.getService(PathResolver::class.java))
        assertSame(GsonDataParser.getInstance(), ModuleHub.getService(DataParser::class.java))
        assertEquals(1, ApplicationHolder.getProcessType())
    }

    @Test
    fun theConfigHostsChosenEnvironmentMovesTheSettingsAndAPageLoadsFromIt() {
        val shop = ShopSession()
        // Clears any explicit store host, so resolvePath answers from the provider rows and the
        // defaults.
        EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_STORE", null)
        val resolver = ModuleHub.getService(PathResolver::class.java)!!
        val hosts = Robolectric.setupContentProvider(ConfigDataContentProvider::class.java, "com.mivarex.confighost.ConfigDataContentProvider")
        val pkg = ModuleHub.getContext().packageName
        hosts.addRow(pkg, "CONFIG_HOST_STORE", "http://127.0.0.1", "test")
        // Host and port are separate rows; once the environment is chosen, the category page loads
        // from the ShopSession backend through them.
        hosts.addRow(pkg, "CONFIG_HOST_STORE_port", URI(shop.backend.baseUrl).port.toString(), "test")
        hosts.addRow("common", "CONFIG_HOST_HTML", "https://h5.test/page", "test")
        hosts.addRow(pkg, "CONFIG_HOST_UPDATE", "not an address", "test")
        // no environment chosen: the settings' defaults
        assertEquals("http://127.0.0.1:8090/", resolver.resolvePath("CONFIG_HOST_STORE"))
        val marker = "DataBaseSelectEnvironment"
        // The marker row names the environment test; from then on the provider's rows are used.
        hosts.addRow(marker, marker, "test", marker)
        // The common row applies to this package too, and the resolved value gains a trailing
        // slash.
        assertEquals("https://h5.test/page/", resolver.resolvePath("CONFIG_HOST_HTML"))
        // A value that is not an address is not used, so the update key resolves to a default that
        // here equals the store default.
        assertEquals("http://127.0.0.1:8090/", resolver.resolvePath("CONFIG_HOST_UPDATE"))

        IntentRouter.forContext(shop.launcher).push(CategoryPageView::class.java)
        val words = shop.follow<CategoryPageView>().find<BsSearWordSwitcher>(R.id.tsWords)
        shop.waitUntil { (words.currentView as TextView).text == "手柄" }

        // An explicit setConfig outranks the provider rows; it is reset to null at the end so that
        // later resolution goes through the provider again.
        EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_STORE", "http://127.0.0.1:9000/")
        assertEquals("http://127.0.0.1:9000/", resolver.resolvePath("CONFIG_HOST_STORE"))
        shop.close()
        EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_STORE", null)
    }

    @Test
    fun keyedStoreKeepsValuesAcrossARestartOfTheStore() {
        val store = SharedPrefs.getPrefs("user")
        store.putValue("2", "token-1")
        store.putValue("1", mapOf("NickName" to "Li"))
        // sync writes the values out before clearCache drops the in-memory instance, so reopened
        // is a new object that has to read them from storage.
        store.sync()
        SharedPrefs.clearCache()
        val reopened = SharedPrefs.getPrefs("user")
        assertNotSame(store, reopened)
        assertEquals("token-1", reopened.getString("2"))
        // The map stored under key 1 is read back through getObject as a Map.
        assertEquals("Li", reopened.getObject("1", Map::class.java)["NickName"])
        // Putting null removes the key, so getString then returns null.
        reopened.putValue("2", null)
        assertNull(reopened.getString("2"))
    }
}
