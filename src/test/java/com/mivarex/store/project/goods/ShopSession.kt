package com.mivarex.store.project.goods

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import app.context.ModuleHub
import app.gateway.EnvConfigProvider
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.prefs.SharedPrefs
import com.drametro.support.base.CompatContainerActivity
import com.mivarex.store.backend.StoreBackend
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreCommentItemGoodsBindingImpl
import com.mivarex.store.goods.databinding.BsstoreConfirmDialogCouponBindingImpl
import com.mivarex.store.goods.databinding.BsstoreConfirmLayoutBindingImpl
import com.mivarex.store.goods.databinding.BsstoreGoodsDetailLayoutBindingImpl
import com.mivarex.store.goods.databinding.BsstoreGoodsSpecDialogBindingImpl
import lib.frame.base.BaseDialog
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import java.time.Duration

/**
 * For the goods tests: the backend stand-in with CONFIG_HOST_STORE on it, sign-in as the login
 * leaves it (user and token), waiting on the main looper, and pages opened as their container.
 */
class ShopSession {
    val backend = StoreBackend().start()
    val launcher: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        EnvConfigProvider.setConfig(ModuleHub.getContext(), ApiServiceFactory.HOST_STORE_KEY, backend.baseUrl)
        ApiServiceFactory.clearCache()
        GoodsBindings.install()
    }

    fun signIn(user: String = "user-1") {
        backend.state.tokens["token-$user"] = user
        SharedPrefs.putValue(LogLevel.levelOne, mapOf("NickName" to "Li"))
        SharedPrefs.putValue(LogLevel.levelTwo, "token-$user")
    }

    fun close() {
        backend.stop()
        SharedPrefs.putValue(LogLevel.levelOne, null)
        SharedPrefs.putValue(LogLevel.levelTwo, null)
    }

    fun waitUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            looper.poll(20)
            looper.idleFor(Duration.ofMillis(20))
        }
        assertTrue(done())
    }

    /** Lets the click debounce (500 ms) pass before the next tap on the same view. */
    fun tap(view: View, touch: View.() -> Unit = {}) {
        (shadowOf(Looper.getMainLooper()) as ShadowPausedLooper).idleFor(Duration.ofMillis(600))
        view.touch()
        view.performClick()
    }

    /** Opens the container page the activity last asked for and returns the page in it. */
    fun <T : BaseDialog> follow(from: Activity = launcher): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        Robolectric.buildActivity(CompatContainerActivity::class.java, intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        return BaseDialog.livePages.last() as T
    }
}

/**
 * com.mivarex.store.goods.DataBinderMapperImpl also maps the cart layout, whose binding waits for
 * the cart's view model, so it is not in the build yet and DataBindingUtil finds no goods layout.
 * For the tests this maps the other goods layouts to their Impls as that mapper does.
 */
object GoodsBindings : DataBinderMapper() {
    fun install() {
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(this)
    }

    private val impls = mapOf<Int, (DataBindingComponent?, View) -> ViewDataBinding>(
        R.layout.bsstore_comment_item_goods to ::BsstoreCommentItemGoodsBindingImpl,
        R.layout.bsstore_confirm_dialog_coupon to ::BsstoreConfirmDialogCouponBindingImpl,
        R.layout.bsstore_confirm_layout to ::BsstoreConfirmLayoutBindingImpl,
        R.layout.bsstore_goods_detail_layout to ::BsstoreGoodsDetailLayoutBindingImpl,
        R.layout.bsstore_goods_spec_dialog to ::BsstoreGoodsSpecDialogBindingImpl,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        impls[layoutId]?.invoke(component, view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    /** "layout/NAME_0" → the layout id */
    override fun getLayoutId(tag: String?): Int = impls.keys.firstOrNull {
        "layout/" + ModuleHub.getContext().resources.getResourceEntryName(it) + "_0" == tag
    } ?: 0

    override fun convertBrIdToString(localId: Int): String? = null
}
