/*
 * Runs the update check from the settings page against a local StoreBackend and follows the
 * dialogs it shows: the tip with the new version, the mobile-data question, the process dialog's
 * final title and the install intent. @Before points the update host at the backend, resets
 * UpdateManager, moves the looper clock on, allows package installs, clears FileProvider's path
 * cache and opens SettingLayout in a container. @After dismisses any process dialog and stops the
 * backend. Each test changes the backend's catalogue or routes before clicking layoutUpdate, which
 * steers the outcome.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.router.IntentRouter
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.backend.Answer
import com.mivarex.store.backend.StoreBackend
import com.mivarex.store.main.R
import com.mivarex.store.project.setting.SettingLayout
import com.mivarex.store.project.update.UpdateProcessDialog
import com.mivarex.store.project.update.UpdateTipDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.toast.Toaster
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPausedLooper
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {

    companion object {
        private var minutes = 0L
    }

    private val backend = StoreBackend().start()
    private val context: Context = ModuleHub.getContext()
    private val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
    private lateinit var settings: Activity

    @Before
    fun openTheSettings() {
        EnvConfigProvider.setConfig(context, "CONFIG_HOST_UPDATE", backend.baseUrl)
        UpdateManager.reset()
        // UpdateManager's rate limits outlive the test while the clock restarts with each test
        looper.idleFor(Duration.ofMinutes(++minutes))
        // Reports that the app may request package installs, which is the state the install path
        // asserted below runs in.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        // FileProvider keeps the paths of the first test's files directory
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // push starts a container for SettingLayout from host; the test takes that started intent
        // from the shadow and builds it into the activity it clicks in.
        IntentRouter.forContext(host).push(SettingLayout::class.java)
        settings = Robolectric.buildActivity(CompatContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @After
    fun closeTheDialogAndStopTheStandIn() {
        // UpdateManager would reuse a process dialog left open in the next test
        (ShadowDialog.getLatestDialog() as? UpdateProcessDialog)?.dismiss()
        // its dismiss listener, which lets go of it, runs from the looper
        looper.idle()
        backend.stop()
    }

    private fun network(type: Int) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Marks a connected network of the given type as active. With mobile data the confirm
        // button first asks about data usage, while with Wi-Fi the first confirm already starts
        // the download.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Alternates between running queued looper work, testing what for a non-null value and waiting
     * up to 100 ms for posted work, for at most 10 s; it returns the first value found and
     * otherwise throws AssertionError.
     */
    private fun <T> until(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            looper.idle()
            what()?.let { return it }
            looper.poll(100)
        }
        throw AssertionError("timed out")
    }

    private fun checkUpdate() = settings.findViewById<View>(R.id.layoutUpdate).performClick()

    private fun tip(): UpdateTipDialog = until { ShadowDialog.getLatestDialog() as? UpdateTipDialog }

    /**
     * Waits until the process dialog's title is no longer the generic update title, that is, until
     * the download has ended with either the success or the fail text.
     */
    private fun processTitle(): String = until {
        (ShadowDialog.getLatestDialog() as? UpdateProcessDialog)?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
            ?.takeIf { it != settings.getString(R.string.update_dialog_title) }
    }

    @Test
    fun aNewerVersionOnMobileDataAsksFirstThenDownloadsVerifiesAndInstalls() {
        network(ConnectivityManager.TYPE_MOBILE)
        checkUpdate()
        val tip = tip()
        assertEquals("发现新版本 3.2.0", tip.tvTitle.text.toString())
        // Once the check has answered, the settings row shows the found version with a v prefix.
        assertEquals("v3.2.0", settings.findViewById<TextView>(R.id.tvVersion).text.toString())

        // Wi-Fi only: on mobile data the tip turns into the data-usage question
        tip.btnConfirm.performClick()
        assertTrue(tip.isShowing)
        assertTrue(tip.tvContent.text.toString(), tip.tvContent.text.contains("流量"))
        tip.btnConfirm.performClick()

        // The success title comes first; after it the install intent points at a content URI whose
        // bytes are exactly the package the backend served.
        assertEquals(settings.getString(R.string.update_dialog_success), processTitle())
        val install = until { shadowOf(settings).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        context.contentResolver.openInputStream(install.data!!)!!.use {
            assertEquals("Mivarex Store 3.2.0 (stand-in package)", it.readBytes().decodeToString())
        }
        assertTrue(File(context.filesDir, "BsStore_v3.2.0.apk").exists())
    }

    @Test
    fun aCorruptedDownloadIsRefused() {
        // Serves different bytes on the file route, so the downloaded file fails verification, the
        // fail title appears and no install activity is started.
        backend.get("upgrade/file/{version}") { Answer(200, "Mivarex Store 3.2.0 (damaged)") }
        network(ConnectivityManager.TYPE_WIFI)
        checkUpdate()
        tip().btnConfirm.performClick()

        assertEquals(settings.getString(R.string.update_dialog_fail), processTitle())
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun aForcedUpdateThatFailsOffersOnlyLeavingTheApp() {
        // Setting IsForceUpdate in the catalogue's update object makes the cancel button of the
        // failed dialog finish the settings activity.
        backend.catalogue.getAsJsonObject("update").addProperty("IsForceUpdate", true)
        backend.get("upgrade/file/{version}") { Answer(200, "Mivarex Store 3.2.0 (damaged)") }
        network(ConnectivityManager.TYPE_WIFI)
        checkUpdate()
        tip().btnConfirm.performClick()

        assertEquals(settings.getString(R.string.update_dialog_fail), processTitle())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aVersionWithoutAChecksumIsStillDownloaded() {
        // Replaces the check answer with one that carries no checksum field, and the download
        // below still ends with the success title and a saved file.
        backend.post("upgrade/check/{appId}") {
            backend.ok(mapOf("DstVersion" to "3.2.0", "Description" to "", "FileUrl" to backend.baseUrl + "upgrade/file/3.2.0"))
        }
        network(ConnectivityManager.TYPE_WIFI)
        checkUpdate()
        tip().btnConfirm.performClick()

        assertEquals(settings.getString(R.string.update_dialog_success), processTitle())
        assertTrue(File(context.filesDir, "BsStore_v3.2.0.apk").exists())
    }

    @Test
    fun theSameVersionIsUpToDate() {
        // With DstVersion set to 3.1.5 the check reports the latest version: a toast, no update
        // dot and no dialog.
        backend.catalogue.getAsJsonObject("update").addProperty("DstVersion", "3.1.5")
        checkUpdate()
        val latest = settings.getString(R.string.update_is_latest_version)
        // The answer arrives over the network, so until keeps polling until the current toast
        // shows the latest-version text.
        until { (Toaster.getCurrent().view as TextView).text.toString().takeIf { it == latest } }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.dotUpdate).visibility)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
