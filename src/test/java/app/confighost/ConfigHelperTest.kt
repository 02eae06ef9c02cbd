package app.confighost

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.bean.AnalyticsJsonData
import com.mivarex.hostapi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** J26: the environment switch reads the companion app's provider; the dev dialog shows JSON and the records. */
@RunWith(RobolectricTestRunner::class)
class ConfigHelperTest {

    /** Stand-in for the companion app com.mivarex.confighost: its provider answers rows per table. */
    class CompanionProvider : ContentProvider() {
        val rows = HashMap<String, List<Array<String?>>>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(projection).apply { rows[uri.lastPathSegment].orEmpty().forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private val pkg = app.packageName

    private fun companion() =
        Robolectric.setupContentProvider(CompanionProvider::class.java, "com.mivarex.confighost.ConfigDataContentProvider")

    @Test
    fun theSelectedEnvironmentOverridesHostsWithTheirPortAndElseTheDefaultsStay() {
        // without the companion app the defaults stay
        assertEquals("http://default/", ConfigHelper.getConfigValue(app, "CONFIG_HOST_STORE", "http://default/"))

        val marker = "DataBaseSelectEnvironment"
        companion().rows["config"] = listOf(
            arrayOf(marker, marker, "test", null, marker),
            arrayOf(pkg, "CONFIG_HOST_STORE", "http://127.0.0.1", null, "test"),
            arrayOf(pkg, "CONFIG_HOST_STORE_port", "8090", null, "test"),
            arrayOf(pkg, "CONFIG_HOST_STORE", "http://other.example/", null, "prod"),
            arrayOf("common", "CONFIG_HOST_HTML", "https://h5.example/page", null, "test"),
            arrayOf(pkg, "CONFIG_UPLOAD_PATH", "not a url", null, "test"),
        )
        assertEquals("http://127.0.0.1:8090/", ConfigHelper.getConfigValue(app, "CONFIG_HOST_STORE", "http://default/"))
        assertEquals("https://h5.example/page/", ConfigHelper.getConfigValue(app, "CONFIG_HOST_HTML", "d"))
        assertEquals("d", ConfigHelper.getConfigValue(app, "CONFIG_UPLOAD_PATH", "d"))
        assertEquals("not a url", ConfigHelper.getConfigValue(app, "CONFIG_UPLOAD_PATH", "d", false))
    }

    @Test
    fun theDevDialogOpensOnlyForAnOpenPackageAndShowsTheJsonAndTheRecords() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val provider = companion()
        ConfigHelper.showDevDialog(activity, "{\"a\":1}")
        assertNull(ShadowDialog.getLatestDialog())

        provider.rows["devMode"] = listOf(arrayOf(pkg, "open", "open"))
        ConfigHelper.records.clear()
        ConfigHelper.records += listOf(AnalyticsJsonData("onInstallResult", "{}"), AnalyticsJsonData("onClick", "{}"))
        ConfigHelper.showDevDialog(activity, "{\"a\":1}")
        val dialog = ShadowDialog.getLatestDialog()
        val json = dialog.findViewById<TextView>(R.id.dev_json_text)
        assertEquals("\n{\n\t\"a\":1\n}", json.text.toString())

        val list = dialog.findViewById<RecyclerView>(R.id.report_recyclerview)
        dialog.findViewById<View>(R.id.install_text).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        dialog.findViewById<View>(R.id.report_text).performClick()
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 500)
        list.getChildAt(1).findViewById<View>(R.id.tv_content).performClick()
        assertTrue(json.text.contains("\"eventType\":\"onClick\""))
        ConfigHelper.records.clear()
    }
}
