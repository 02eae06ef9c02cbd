/*
 * Tests the category page. It lists the categories, and picking one shows its goods. A goods row
 * opens the detail page with its id, and the hot-word bar opens search with its word as the hint,
 * which a search with an empty box then uses. The first two RecyclerViews in tree order are taken
 * as the category list and the goods list.
 */
package store.category.page

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.router.IntentRouter
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.ShopSession
import com.mivarex.store.project.goods.detail.GoodsDetailLayout
import com.mivarex.store.project.search.SearchLayout
import com.mivarex.store.view.BsSearWordSwitcher
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class CategoryPageViewTest {
    private val shop = ShopSession()

    @After
    fun close() = shop.close()

    @Test
    fun listsTheCategoriesPickingOneShowsItsGoodsAndTheHotWordBarSearches() {
        IntentRouter.forContext(shop.launcher).push(CategoryPageView::class.java)
        val page = shop.follow<CategoryPageView>()
        // Destructuring takes the first two lists in tree order and ignores any further ones.
        val (categories, products) = page.view.tree().filterIsInstance<RecyclerView>()
        shop.waitUntil { texts(categories) == listOf("游戏手柄", "配件") }
        // the category banner holds the live ad only
        shop.waitUntil { (products.getChildAt(0).tree().filterIsInstance<Banner<*, *>>().single().adapter?.realCount ?: 0) == 1 }

        shop.tap(categories.getChildAt(1))
        // The second category shows its header, its single goods and that goods' lowest price,
        // ending in 起.
        shop.waitUntil { texts(products) == listOf("配件", "便携充电底座 C2", "¥89.00起") }
        // Row 0 is the header, so row 1 is the goods row whose tap opens goods id 2.
        shop.tap(products.getChildAt(1))
        val detail = shadowOf(page.currentActivity).nextStartedActivity
        assertEquals(GoodsDetailLayout::class.java, detail.getSerializableExtra("target_view_class"))
        assertEquals(2L, detail.getLongExtra("PARAMS_PARENT_ID", 0))

        // the hot-word bar opens search with its word, which an empty box then searches
        val bar = page.view.tree().filterIsInstance<BsSearWordSwitcher>().single()
        assertEquals("手柄", (bar.currentView as TextView).text)
        shop.tap(bar)
        val search = shop.follow<SearchLayout>(page.currentActivity)
        assertEquals("手柄", search.find<EditText>(com.mivarex.store.main.R.id.etInput).hint)
        // Searching with the box empty uses the hint word, so goods whose name contains 手柄 appear
        // in the results.
        shop.tap(search.view.tree().filterIsInstance<TextView>().first { it.text == "搜索" })
        shop.waitUntil { search.view.tree().any { it.id == R.id.tvName && (it as TextView).text == "无线游戏手柄 X1" } }
    }

    /**
     * Returns a view and every descendant, each parent first.
     */
    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } }.orEmpty())

    private fun texts(view: View) = view.tree().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }
}
