/*
 * Robolectric tests that drive the address list and edit screens end to end against a StoreBackend
 * server started per test instance. Before each test, the store host is pointed at that server,
 * cached API services are cleared, and user info plus a token that the server maps to user-1 are
 * written to SharedPrefs. After each test, the server stops and both values are cleared. Helpers
 * open activities from captured intents, pump the paused main looper until loading ends, read the
 * rows as text, and return an edit page's result to the list with receiveResult.
 */
package app.address.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.address.edit.AddressEditPage
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import app.router.IntentRouter
import app.toast.Toaster
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.backend.StoreBackend
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.project.address.data.AddressInfoBean
import com.mivarex.store.project.address.edit.SelectAreaDialog
import com.mivarex.store.project.address.edit.drag
import com.mivarex.store.project.address.edit.wheels
import com.mivarex.store.user.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedLooper

@RunWith(RobolectricTestRunner::class)
class AddressListFragmentTest {

    /**
     * JUnit builds a new test object for each test, so each test starts its own server.
     */
    private val backend = StoreBackend().start()

    @Before
    fun signIn() {
        EnvConfigProvider.setConfig(ModuleHub.getContext(), ApiServiceFactory.HOST_STORE_KEY, backend.baseUrl)
        ApiServiceFactory.clearCache()
        // 如 AccountManager 登录后所存：用户与 token；stand-in 认得这个 token
        backend.state.tokens["token-1"] = "user-1"
        SharedPrefs.putValue(LogLevel.levelOne, mapOf("NickName" to "Li"))
        SharedPrefs.putValue(LogLevel.levelTwo, "token-1")
    }

    @After
    fun signOut() {
        backend.stop()
        // Writing null clears both keys, so the next test starts only from its own signIn.
        SharedPrefs.putValue(LogLevel.levelOne, null)
        SharedPrefs.putValue(LogLevel.levelTwo, null)
    }

    private fun waitUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        // Polls in 50 ms steps with a 10-second cap: poll waits for a posted message and idle runs
        // everything that is due. The final assert fails the test if done is still false at the
        // deadline.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            looper.poll(50)
            looper.idle()
        }
        assertTrue(done())
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist by the time
     * it is returned.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(CompatContainerActivity::class.java, intent).setup().get()

    /**
     * Returns the same activity once the refresh indicator has stopped, which these tests treat as
     * the list request having finished.
     */
    private fun Activity.loaded() = this.also { waitUntil { !findViewById<SwipeRefreshLayout>(R.id.sflRefresh).isRefreshing } }

    /** 列表上看到的每一行：姓名电话、省市区、详细地址，默认地址带“*” */
    private fun Activity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rvAddress)
        // Only children that hold tvNamePhone count as address rows, and only children currently
        // laid out in the RecyclerView are read.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvNamePhone) != null }.map {
            val text = { id: Int -> it.findViewById<TextView>(id).text }
            "${text(R.id.tvNamePhone)} ${text(R.id.tvCity)} ${text(R.id.tvAddress)}" +
                if (it.findViewById<View>(R.id.tvDefault).visibility == View.VISIBLE) " *" else ""
        }
    }

    /** 在列表上点一下（打开编辑页），在编辑页上做完 [fill]，把它的结果交回列表 */
    private fun Activity.edit(tap: View, fill: Activity.() -> Unit) {
        tap.performClick()
        // Reading the started intent takes it off the shadow's queue, so each call sees the next
        // launch.
        val started = shadowOf(this).nextStartedActivityForResult
        val page = open(started.intent)
        page.fill()
        // The edit page finishes itself once its save or delete completes, which can take a
        // network round trip, so the looper is pumped until then.
        waitUntil { page.isFinishing }
        // Delivers the page's result code and intent to the list, then waits for the list to
        // reload.
        shadowOf(this).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        loaded()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** 点“所在地区”，按 [pick] 拖动三个滚轮后确定 */
    private fun Activity.pickArea(pick: (List<com.drametro.wheelpicker.view.WheelView>) -> Unit) {
        findViewById<View>(R.id.tvSelectCity).performClick()
        // The cast assumes the most recently shown dialog is the area picker.
        val dialog = ShadowDialog.getLatestDialog() as SelectAreaDialog
        // The wheels come in province, city and district order, as the destructuring in the tests
        // relies on; an empty pick leaves each wheel on its first entry.
        pick(dialog.wheels())
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
    }

    /**
     * The index counts laid-out children, the same order that rows() reports.
     */
    private fun Activity.row(index: Int) = findViewById<RecyclerView>(R.id.rvAddress).getChildAt(index)

    @Test
    fun addTwoMakeTheSecondTheDefaultEditAndDeleteOne() {
        val launcher = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // push only records the start on the launcher's shadow, so the list is then opened by hand
        // from that intent.
        IntentRouter.forContext(launcher).push(AddressListFragment::class.java) // 我的 → 收货地址
        val list = open(shadowOf(launcher).nextStartedActivity).loaded()
        // The user starts with no addresses, so the list is empty.
        assertEquals(emptyList<String>(), list.rows())

        list.edit(list.findViewById(R.id.tvAdd)) {
            type(R.id.etName, "王芳")
            type(R.id.etPhone, "13812345678")
            // A large negative drag flings the province wheel to its last entry; city and district
            // stay on their first entries.
            pickArea { (province) -> province.drag(-5000f) } // 最后一个省
            type(R.id.etDetail, "天河路 1 号")
            findViewById<View>(R.id.btnSave).performClick()
        }
        list.edit(list.findViewById(R.id.tvAdd)) {
            type(R.id.etName, "李雷")
            type(R.id.etPhone, "13900001111")
            pickArea { }
            type(R.id.etDetail, "长安街 2 号")
            findViewById<View>(R.id.btnSave).performClick()
        }
        // The two spaces belong to the name-and-phone text itself, because the template adds only
        // one space between fields. The phone has its middle four digits masked, and the first
        // saved address became the default without its switch being set.
        assertEquals(listOf("王芳  138****5678 广东省广州市荔湾区 天河路 1 号 *", "李雷  139****1111 北京市市辖区东城区 长安街 2 号"), list.rows())

        // Row 1 is the second address; switching it to default should move it to the top with the
        // star and remove the star from the other row.
        list.edit(list.row(1).findViewById(R.id.ivEdit)) {
            // The edit page prefills the area text with the three names joined by full-width
            // commas.
            assertEquals("北京市，市辖区，东城区", findViewById<TextView>(R.id.tvSelectCity).text.toString())
            type(R.id.etDetail, "长安街 3 号")
            findViewById<SwitchCompat>(R.id.defSwitch).isChecked = true
            findViewById<View>(R.id.btnSave).performClick()
        }
        assertEquals(listOf("李雷  139****1111 北京市市辖区东城区 长安街 3 号 *", "王芳  138****5678 广东省广州市荔湾区 天河路 1 号"), list.rows())

        // Row 1 is now the non-default address, so deleting it leaves only the default.
        list.edit(list.row(1).findViewById(R.id.ivEdit)) {
            // The delete control is found by its visible text; single() fails unless there is
            // exactly one match.
            val delete = ArrayList<View>().also { window.decorView.findViewsWithText(it, "删除", View.FIND_VIEWS_WITH_TEXT) }
            delete.single().performClick()
            (ShadowDialog.getLatestDialog() as BottomTipDialog).btnConfirm.performClick()
        }
        assertEquals(listOf("李雷  139****1111 北京市市辖区东城区 长安街 3 号 *"), list.rows())
    }

    @Test
    fun aSaveWithNoNameOrABadPhoneIsRefused() {
        val launcher = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Opens the edit page without an address, as for a new entry, and ignores the result.
        IntentRouter.forContext(launcher).startForResult(AddressEditPage::class.java, null) { _, _ -> }
        val page = open(shadowOf(launcher).nextStartedActivityForResult.intent)
        val save = page.findViewById<View>(R.id.btnSave)
        page.type(R.id.etPhone, "13812345678")
        page.pickArea { }
        page.type(R.id.etDetail, "长安街 2 号")
        // With phone, area and detail filled but no name, save stays disabled; typing the name
        // enables it.
        assertFalse(save.isEnabled) // 没有收货人
        page.type(R.id.etName, "李雷")
        assertTrue(save.isEnabled)

        page.type(R.id.etPhone, "12812345678")
        // The click is refused: the phone hint is shown as a toast, the page stays open, and the
        // server stores nothing for user-1.
        save.performClick()
        assertEquals(page.getString(R.string.bsstore_address_edit_phone_hint), (Toaster.getCurrent().view as TextView).text)
        assertFalse(page.isFinishing)
        // The safe call gives null both when the user has no list and when the list is empty.
        assertEquals(null, backend.state.addresses["user-1"]?.firstOrNull())
    }

    @Test
    fun inSelectModeTheChosenAddressGoesBackToTheCaller() {
        // Seeds two addresses straight into the server state as JSON objects, built with the
        // server's own Gson.
        backend.state.addresses["user-1"] = listOf(
            AddressInfoBean(1, "王芳", "13812345678", "广东省", "440000", "广州市", "440100", "荔湾区", "440103", "天河路 1 号", 2),
            AddressInfoBean(2, "李雷", "13900001111", "北京市", "110000", "市辖区", "110100", "东城区", "110101", "长安街 2 号", 1),
        ).map { backend.gson.toJsonTree(it).asJsonObject }.toMutableList()
        val launcher = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Intent? = null
        // 如确认订单页：选择模式打开列表
        IntentRouter.forContext(launcher).startForResult(AddressListFragment::class.java, Intent().putExtra("PARAMS_SELECT", true)) { _, data -> result = data }
        val started = shadowOf(launcher).nextStartedActivityForResult
        val list = open(started.intent).loaded()

        // Row index 1 holds the first seeded address, so the list does not show addresses in the
        // order they were seeded.
        list.row(1).performClick()
        assertTrue(list.isFinishing)
        shadowOf(launcher).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("王芳", result?.getParcelableExtra<AddressInfoBean>("PARAMS_DATA")?.receiveName)
        assertEquals(2, result?.getIntExtra("PARAMS_COUNT", 0))
    }
}
