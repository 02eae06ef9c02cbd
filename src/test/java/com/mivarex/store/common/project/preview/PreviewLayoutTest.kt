/*
 * Opens a three-picture preview from a plain host activity, swipes its pager once and closes it.
 * JumpHelper records an intent, and the test replays that intent into a container activity. The
 * pager's current item then drives both the indicator text and the index returned in the result
 * intent.
 */
package com.mivarex.store.common.project.preview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.analytics.JumpHelper
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewLayoutTest {

    @Test
    fun thePreviewOfThreeImagesSwipesBetweenThemAndCloseReturnsTheImageShown() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pictures = ArrayList((1..3).map { BsPreviewEntity("http://127.0.0.1/img/$it.png") })
        // The second argument starts the preview on picture 0, which is why the indicator first
        // reads 1/3.
        JumpHelper.openPreview(host, 0, pictures, null)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(7, started.getIntExtra("anim_type", 0))
        val preview = Robolectric.buildActivity(CompatContainerActivity::class.java, started).setup().get()
        val indicator = preview.requireViewById<TextView>(R.id.tvIndicator)
        val pager = preview.requireViewById<ViewPager2>(R.id.vpLayout)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals("1/3", indicator.text.toString())

        // a finger drag of most of the page width to the left
        pager.beginFakeDrag()
        // Negative dx pulls toward the next page, and 70% of the width is enough that the release
        // settles on page 1 instead of snapping back.
        pager.fakeDragBy(-pager.width * 0.7f)
        pager.endFakeDrag()
        // Runs the settle work posted to the paused main looper so that currentItem and the
        // indicator reflect the drag.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals("2/3", indicator.text.toString())

        preview.requireViewById<View>(R.id.ivClose).performClick()
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // The result carries the zero-based page, 1, while the indicator shows the same page
        // one-based as 2/3.
        assertEquals(1, shadowOf(preview).resultIntent.getIntExtra("PARAMS_INDEX", -1))
    }
}
