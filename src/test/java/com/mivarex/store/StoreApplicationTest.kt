package com.mivarex.store

import org.robolectric.RuntimeEnvironment
import app.callback.PathResolver
import app.context.ModuleHub
import app.dataparser.DataParser
import app.gateway.EnvConfigProvider
import app.prefs.SharedPrefs
import app.timer.ApplicationHolder
import gson.GsonDataParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    fun settingsResolveTheStoreHostAndTakeAnOverride() {
        val resolver = ModuleHub.getService(PathResolver::class.java)!!
        assertEquals("http://127.0.0.1:8090/", resolver.resolvePath("CONFIG_HOST_STORE"))
        EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_STORE", "http://127.0.0.1:9000/")
        assertEquals("http://127.0.0.1:9000/", resolver.resolvePath("CONFIG_HOST_STORE"))
        EnvConfigProvider.setConfig(ModuleHub.getContext(), "CONFIG_HOST_STORE", null)
        assertEquals("http://127.0.0.1:8090/", resolver.resolvePath("CONFIG_HOST_STORE"))
    }

    @Test
    fun keyedStoreKeepsValuesAcrossARestartOfTheStore() {
        val store = SharedPrefs.getPrefs("user")
        store.putValue("2", "token-1")
        store.putValue("1", mapOf("NickName" to "Li"))
        store.sync()
        SharedPrefs.clearCache()
        val reopened = SharedPrefs.getPrefs("user")
        assertNotSame(store, reopened)
        assertEquals("token-1", reopened.getString("2"))
        assertEquals("Li", reopened.getObject("1", Map::class.java)["NickName"])
        reopened.putValue("2", null)
        assertNull(reopened.getString("2"))
    }
}
