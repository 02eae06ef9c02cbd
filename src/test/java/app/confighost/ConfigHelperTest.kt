/*
 * Checks ConfigHelper.showDevDialog against a fake provider registered under the companion app's
 * authority. With no devMode row for this package no dialog appears. With a row the dialog
 * pretty-prints the JSON and lists ConfigHelper.records, filtered by the install and report tabs.
 * Clicking a record shows its JSON in the same text view. The records list is shared static state,
 * so the test clears it both before and after use.
 */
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

/** J26: the dev dialog shows JSON and the records (the environment switch: StoreApplicationTest). */
@RunWith(RobolectricTestRunner::class)
class ConfigHelperTest {

    /** The companion app com.mivarex.confighost's provider, answering rows per table (here devMode). */
    class CompanionProvider : ContentProvider() {
        /**
         * Rows are keyed by table name, which is taken from the query URI's last path segment; the
         * map stays mutable so answers can change between calls.
         */
        val rows = HashMap<String, List<Array<String?>>>()
        override fun onCreate() = true
        /**
         * Builds a cursor with the caller's projection and adds each stored row, so an unknown
         * table gives an empty cursor; MatrixCursor.addRow throws if a row's length differs from
         * the projection's.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(projection).apply { rows[uri.lastPathSegment].orEmpty().forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are ignored; only queries matter to the dialog.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private val pkg = app.packageName

    /**
     * Returns the registered instance, so rows put into it are what ConfigHelper's queries read.
     */
    private fun companion() =
        Robolectric.setupContentProvider(CompanionProvider::class.java, "com.mivarex.confighost.ConfigDataContentProvider")

    @Test
    fun theDevDialogOpensOnlyForAnOpenPackageAndShowsTheJsonAndTheRecords() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val provider = companion()
        ConfigHelper.showDevDialog(activity, "{\"a\":1}")
        // The provider has no devMode rows yet, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog())

        // A row naming this app's package, with both other columns set to "open".
        provider.rows["devMode"] = listOf(arrayOf(pkg, "open", "open"))
        // Clearing first makes the tab counts below exact, whatever earlier tests left in the
        // static list.
        ConfigHelper.records.clear()
        ConfigHelper.records += listOf(AnalyticsJsonData("onInstallResult", "{}"), AnalyticsJsonData("onClick", "{}"))
        ConfigHelper.showDevDialog(activity, "{\"a\":1}")
        val dialog = ShadowDialog.getLatestDialog()
        val json = dialog.findViewById<TextView>(R.id.dev_json_text)
        // Worked example: {"a":1} becomes a leading newline, then "{", the member indented by one
        // tab, and "}" on its own line.
        assertEquals("\n{\n\t\"a\":1\n}", json.text.toString())

        val list = dialog.findViewById<RecyclerView>(R.id.report_recyclerview)
        dialog.findViewById<View>(R.id.install_text).performClick()
        // The install tab lists only the onInstallResult record, and the report tab lists both.
        assertEquals(1, list.adapter!!.itemCount)
        dialog.findViewById<View>(R.id.report_text).performClick()
        assertEquals(2, list.adapter!!.itemCount)
        // RecyclerView creates no child views until it is measured and laid out; 500×500 exact
        // gives room for both rows, so getChildAt(1) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 500)
        // Clicking the second record's content replaces the JSON text with that record, with its
        // event type under "eventType".
        list.getChildAt(1).findViewById<View>(R.id.tv_content).performClick()
        assertTrue(json.text.contains("\"eventType\":\"onClick\""))
        // Leaves the static list empty for other tests.
        ConfigHelper.records.clear()
    }
}
