/*
 * Tests the search page: word searches, the empty view, the prompt for an empty box, hot words
 * that either jump or search, and a history that keeps the eight newest words. open() pushes the
 * page through IntentRouter, builds its container from the started intent and keeps the
 * controller, so end() can later pause, stop and destroy it. The history pref is written when the
 * container stops, so checks on the pref come after end(). The helpers find views by walking the
 * whole view tree.
 */
package com.mivarex.store.project.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefs
import app.router.IntentRouter
import app.toast.Toaster
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.goods.R
import com.mivarex.store.project.goods.ShopSession
import lib.frame.base.BaseDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SearchLayoutTest {
    private val shop = ShopSession()
    /**
     * Holds the controllers of containers that are still open; end() removes each one it finishes,
     * and close() ends any the test left running.
     */
    private val containers = ArrayList<ActivityController<CompatContainerActivity>>()

    @After
    fun close() {
        // The list is copied with toList because end() removes items from the list being walked.
        containers.toList().forEach { it.end() }
        shop.close()
        SharedPrefs.putValue("search_history", null)
    }

    /** Opens the search page as the search bars do and keeps its container for pausing it. */
    private fun open(): Pair<ActivityController<CompatContainerActivity>, SearchLayout> {
        IntentRouter.forContext(shop.launcher).navigate(SearchLayout::class.java, null)
        // The container is built from the intent that navigate started, so the page runs inside a
        // real activity lifecycle.
        val container = Robolectric.buildActivity(CompatContainerActivity::class.java, shadowOf(shop.launcher).nextStartedActivity).setup()
        containers.add(container)
        // The last live page is taken to be the search page just opened.
        return container to BaseDialog.livePages.last() as SearchLayout
    }

    /** Leaves the page as the system does (stopping it saves the history) and ends its container. */
    private fun ActivityController<CompatContainerActivity>.end() {
        pause().stop().destroy()
        containers.remove(this)
    }

    private fun SearchLayout.search(word: String) {
        find<EditText>(com.mivarex.store.main.R.id.etInput).setText(word)
        shop.tap(all<TextView>(view).first { it.text == "搜索" })
    }

    /** The page's lists: history, hot words, results. */
    private fun SearchLayout.lists() = all<RecyclerView>(view)

    /**
     * The third RecyclerView in tree order holds the results; rows without a tvName are skipped.
     */
    private fun SearchLayout.resultNames() = lists()[2].let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
    }

    /**
     * The empty view is the first TextView in the tree that carries this text.
     */
    private fun SearchLayout.emptyViewShown() = all<TextView>(view).first { it.text == "暂无商品" }.isShown

    @Test
    fun wordsFindTheirGoodsAnUnknownWordShowsTheEmptyViewAndHotWordsSearchOrJump() {
        val page = open().second
        // Hot words load before any search; the third one, tapped below, is the one with a jump
        // target.
        shop.waitUntil { texts(page.lists()[1]) == listOf("手柄", "充电底座", "春季上新") }

        page.search("底座")
        shop.waitUntil { page.resultNames() == listOf("便携充电底座 C2") }
        assertTrue(texts(page.view).contains("以下是“底座”的搜索结果"))
        page.search("手柄")
        shop.waitUntil { page.resultNames().isNotEmpty() && page.resultNames().all { it.contains("手柄") } }
        page.search("耳机")
        shop.waitUntil { page.emptyViewShown() }
        // With no results, the results list hides while the hot words stay visible.
        assertTrue(!page.lists()[2].isShown && page.lists()[1].isShown)

        // an empty box, with no hot word given as its hint, asks for a word
        page.search(" ")
        assertEquals("请输入搜索内容", (Toaster.getCurrent().view as TextView).text)
        // After the prompt, the empty view is gone and the history and hot words show again.
        shop.waitUntil { !page.emptyViewShown() && page.lists()[0].isShown && page.lists()[1].isShown }

        // a hot word with a jump target opens it; the others are searched
        shop.tap(page.lists()[1].getChildAt(2))
        assertTrue(shadowOf(shop.launcher).nextStartedActivity.getStringExtra("PARAMS_URL")!!.endsWith("h5/activity/spring"))
        shop.tap(page.lists()[1].getChildAt(1))
        shop.waitUntil { page.resultNames() == listOf("便携充电底座 C2") }
        assertEquals("充电底座", page.find<EditText>(com.mivarex.store.main.R.id.etInput).text.toString())

        // a result opens its goods
        shop.tap(page.lists()[2].getChildAt(0))
        assertEquals(2L, shadowOf(shop.launcher).nextStartedActivity.getLongExtra("PARAMS_PARENT_ID", 0))
    }

    @Test
    fun historyKeepsTheEightNewestWordsFirstAndClearEmptiesIt() {
        val (first, page) = open()
        val history = page.createViewModel(SearchModel::class.java).historyAdapter
        // Ten searches, with w3 repeated: the repeat moves w3 to the front instead of adding a
        // duplicate, and the cap of eight drops the oldest word, w1, which leaves w3, w9, w8, w7,
        // w6, w5, w4, w2.
        for (word in listOf("w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w3")) {
            page.search(word)
            // Each search is awaited until its word heads the history adapter, so the order is
            // settled before the next search.
            shop.waitUntil { history.getDataAt(0) == word }
        }
        first.end()
        val kept = listOf("w3", "w9", "w8", "w7", "w6", "w5", "w4", "w2")
        // The pref holds the words as a bracketed, comma-separated list of quoted strings, for
        // example ["w3","w9",…,"w2"].
        assertEquals(kept.joinToString(",", "[", "]") { "\"$it\"" }, SharedPrefs.getString("search_history"))

        // a new search page shows them, and clearing (after its confirmation) empties the store
        val (again, reopened) = open()
        shop.waitUntil { texts(reopened.lists()[0]) == kept }
        shop.tap(all<TextView>(reopened.view).first { it.text == "清空" })
        shop.tap((ShadowDialog.getLatestDialog() as BottomTipDialog).btnConfirm)
        shop.waitUntil { !reopened.lists()[0].isShown }
        again.end()
        // After clearing, ending the container stores an empty list.
        assertEquals("[]", SharedPrefs.getString("search_history"))
    }

    /**
     * Returns a view and all its descendants depth-first, each parent before its children.
     */
    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } }.orEmpty())

    private inline fun <reified T : View> all(view: View): List<T> = view.tree().filterIsInstance<T>()

    private fun texts(view: View) = all<TextView>(view).filter { it.isShown }.map { it.text.toString() }.filter { it.isNotEmpty() }
}
