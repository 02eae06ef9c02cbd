/*
 * Opens the comments of one SPU with a chosen spec, the way the detail's "see all" link does. It
 * checks that paging brings in all twelve comments, with their names, the spec line and an
 * appended comment. It then taps the first comment's picture and checks that the preview is
 * started for a result.
 */
package store.comment.page

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivarex.store.common.project.preview.PreviewLayout
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.util.GoodsRouteUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The 4000dp-high screen lets all twelve rows be laid out as children at once, so childCount
 * covers the whole list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class CommentPageViewTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    @Test
    fun theSpuCommentsPageInAndAPictureOpensThePreview() {
        // as the detail's "see all" opens it: the SPU's comments, with the chosen spec
        GoodsRouteUtil.jumpToGoodsComment(shop.launcher, "X1-BK-STD", 1, "黑色 标准版")
        val page = shop.follow<CommentPageView>()
        val list = page.find<RecyclerView>(R.id.rvList)
        // Names of the laid-out rows; mapNotNull skips rows without a tvName, such as the footer.
        val names = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() } }
        // 12 comments, 10 a page: the footer loads the second page
        shop.waitUntil { names().size == 12 }
        assertEquals(listOf("Sean", "北北", "小米粒"), names().take(3))
        assertEquals("规格：黑色 标准版", list.getChildAt(0).findViewById<TextView>(R.id.tvSpec).text.toString())
        // Row 8 is the ninth comment, the one that carries an appended comment.
        assertEquals("追加评价：更新固件后好了", list.getChildAt(8).findViewById<TextView>(R.id.tvAppend).text.toString())

        // the newest with a picture is the first: tapping it opens the preview
        val pictures = list.getChildAt(0).findViewById<RecyclerView>(R.id.rvPicture)
        shop.waitUntil { pictures.childCount == 1 }
        shop.tap(pictures.getChildAt(0))
        // The preview is started for a result, so its intent is read from
        // nextStartedActivityForResult.
        val preview = shadowOf(page.currentActivity).nextStartedActivityForResult.intent
        assertEquals(PreviewLayout::class.java, preview.getSerializableExtra("target_view_class"))
        assertEquals(View.VISIBLE, pictures.visibility)
    }
}
