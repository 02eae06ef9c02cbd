/*
 * Inflates a login card under parent without attaching it, wires its close and login taps, and
 * shows it only while AccountManager finds no cached token. The dismissed flag is written by the
 * close listener and read by updateVisibility, and it keeps a card the user closed hidden until a
 * logged-in refresh resets it.
 */
package app.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.databinding.DataBindingUtil
import app.account.AccountManager
import app.timer.ClickHandler
import com.mivarex.store.main.R
import com.mivarex.store.main.databinding.LayoutHomeLoginBinding

/**
 * 首页登录卡片 [LayoutHomeLoginBinding]，对外公开[getView]供外部容器添加，管理登录卡片的显示/隐藏与动画。
 *
 *[dismissed]跟踪用户是否主动关闭过卡片；刷新时避免未登录状态下重复弹出。 实际登录与状态查询委托 [AccountManager]。
 */
class HomeLoginView(parent: ViewGroup) {
    /** 对外暴露的根视图，供绑定方持有。 */
    val view: View
        get() = binding.root

    /** 触发账户登录，未能发起登录时隐藏卡片。 */
    private inner class LoginClickListener() : ClickHandler() {
        override fun onSingleClick(v: View?) {
            // login() returns false when its rate limiter rejects the tap or the SDK auth request
            // fails; when the user is already logged in it returns true, and the card stays until
            // updateVisibility runs.
            if (!AccountManager.login()) {
                view.visibility = View.GONE
                dismissed = false
            }
        }
    }

    /** 用户手动关闭卡片，记录 dismissed 防止后续刷新重新显示。 */
    private inner class CloseClickListener() : ClickHandler() {
        override fun onSingleClick(v: View?) {
            view.visibility = View.GONE
            // While logged out, later updateVisibility calls now leave the card GONE.
            dismissed = true
        }
    }

    /** 视图持有材料，inflate 后保留供刷新与状态更新。 */
    private val binding: LayoutHomeLoginBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.layout_home_login, parent, false)

    /** 用户是否已主动关闭卡片，关闭后刷新时不再显示。 */
    private var dismissed: Boolean = false

    /**
     * 依据当前账户登录状态刷新卡片显隐：未登录且未被用户关闭则显示登录条， 已登录则隐藏。
     */
    fun updateVisibility() {
        if (AccountManager.isLoggedIn()) {
            binding.root.visibility = View.GONE
            // Clearing it here lets the card reappear after a later logout.
            dismissed = false
        } else if (!dismissed) {
            binding.root.visibility = View.VISIBLE
        }
    }

    /** 绑定关闭与登录点击事件并完成首次可见性刷新。 */
    init {
        binding.closeIcon.setOnClickListener(CloseClickListener())
        binding.loginText.setOnClickListener(LoginClickListener())
        // binding and dismissed are declared above this block, and Kotlin runs initializers in
        // declaration order, so both are set before these calls.
        updateVisibility()
    }

    /**
     * 登录条滑出 / 滑入动画：hide=true 时从原位向下滑出自身高度的 1.2 倍，hide=false 时从下方滑回原位。
     */
    fun animateSlide(hide: Boolean) {
        if (hide) {
            val slideOut = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.20f
            )
            slideOut.duration = 100L
            // fillAfter keeps the end offset, so a 100 px card stays 120 px lower until slideIn
            // replaces the animation.
            slideOut.fillAfter = true
            binding.root.animation = slideOut
        } else {
            val slideIn = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.20f,
                Animation.RELATIVE_TO_SELF,
                0.0f
            )
            slideIn.duration = 100L
            slideIn.fillAfter = true
            binding.root.animation = slideIn
        }
    }
}
