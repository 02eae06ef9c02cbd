package app.router

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.JumpHelper
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.common.R
import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.common.project.preview.PreviewLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentRouterTest {

    private fun pictures(count: Int) = ArrayList((1..count).map { BsPreviewEntity("http://127.0.0.1/img/$it.png") })

    private fun open(intent: Intent) = Robolectric.buildActivity(CompatContainerActivity::class.java, intent).setup().get()

    /** A page the container shows: the preview's indicator is in the content view. */
    private fun indicator(activity: Activity): TextView? = activity.findViewById(R.id.tvIndicator)

    @Test
    fun aPageOpenedForResultShowsInItsContainerAndBackReturnsTheResult() {
        // The host is itself a container page, as the goods detail page is when it opens the preview.
        val host = open(Intent().putExtra("target_view_class", PreviewLayout::class.java)
            .putParcelableArrayListExtra("PARAMS_ARRAY", pictures(1)))
        var result: Pair<Int, Intent?>? = null
        JumpHelper.openPreview(host, 1, pictures(3)) { code, data -> result = code to data }

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(CompatContainerActivity::class.java.name, started.intent.component?.className)
        val preview = open(started.intent)
        assertEquals("2/3", indicator(preview)?.text.toString())

        preview.onBackPressed()
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        shadowOf(host).receiveResult(started.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        assertEquals(Activity.RESULT_OK, result?.first)
        assertEquals(1, result?.second?.getIntExtra("PARAMS_INDEX", -1))
    }

    @Test
    fun aPlainActivityGetsItsResultThroughAProxy() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Pair<Int, Intent?>? = null
        IntentRouter.forContext(host).startForResult(PreviewLayout::class.java, Intent()) { code, data -> result = code to data }

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(PreviewLayout::class.java, started.intent.getSerializableExtra("target_view_class"))
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("PARAMS_INDEX", 2))
        assertEquals(2, result?.second?.getIntExtra("PARAMS_INDEX", -1))
    }

    @Test
    fun theContainerFindsThePageByClassOrByNameAndClosesWithoutOne() {
        val byClass = open(Intent().putExtra("target_view_class", PreviewLayout::class.java))
        assertNotNull(indicator(byClass))
        assertEquals(PreviewLayout::class.java.name, byClass.intent.getStringExtra("stack_item_name"))

        val byName = open(Intent().putExtra("target_class_name", PreviewLayout::class.java.name))
        assertNotNull(indicator(byName))
        assertFalse(byName.isFinishing)

        val missing = open(Intent().putExtra("target_class_name", "com.mivarex.store.project.NoSuchPage"))
        assertTrue(missing.isFinishing)
        assertEquals(null, missing.findViewById<View>(R.id.tvIndicator))
    }
}
