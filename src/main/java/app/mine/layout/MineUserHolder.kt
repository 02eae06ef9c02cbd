/*
 * Drives the user header of the mine page. It shows the user's avatar, name and masked phone, or
 * the login prompt when there is no user, and it shrinks the header as the list scrolls.
 * applyScroll turns a scroll offset into a progress from 0 (expanded) to 1 (collapsed) and sets
 * sizes, paddings and alphas between the two states. bindUser copies the avatar background's
 * visibility to the phone text, so its result depends on the last applyScroll.
 */
package app.mine.layout

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import app.account.AccountManager
import app.analytics.JumpHelper.dpToPx
import app.timer.ClickHandler
import app.timer.ViewUtils
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.MineUserBean
import com.mivarex.store.main.R
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MineUserHolder(rootView: View) {
    private val clickView: View = rootView.findViewById(R.id.viewClick)
    private val userLayout: View = rootView.findViewById(R.id.layoutUser)
    private val avatarBg: BSImageView = rootView.findViewById(R.id.ivAvatarBg)
    private val avatar: BSImageView = rootView.findViewById(R.id.ivAvatar)
    private val nameText: TextView = rootView.findViewById(R.id.tvName)
    private val phoneText: TextView = rootView.findViewById(R.id.tvPhone)
    private val loginText: TextView = rootView.findViewById(R.id.tvLogin)
    private val bottomView: View = rootView.findViewById(R.id.viewBottom)

    private val statusBarHeight: Int = ViewUtils.getStatusBarHeight(rootView.context)
    private val whiteBackground = ColorDrawable(Color.WHITE)
    private val expandedHeight = dpToPx(44).toInt()
    private val collapsedHeight = dpToPx(66).toInt()
    /**
     * Last applied progress; applyScroll never produces -1, so its first call always updates the
     * views.
     */
    private var progress = -1f

    init {
        // Padding the top by the status bar height keeps the header content below the status bar.
        userLayout.setPadding(0, statusBarHeight, 0, 0)
        userLayout.background = whiteBackground
        userLayout.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        clickView.setOnClickListener(MineUserClickListener())
        avatar.setCircle(true)
        Glide.with(avatarBg).asGif().load(R.drawable.avatar).into(avatarBg)
    }

    // 根据滚动距离计算头部折叠进度并更新布局
    fun applyScroll(scroll: Int): Float {
        // A scroll at or past collapsedHeight gives 1, a scroll of 2 or less gives 0, and anything
        // between is linear. With collapsedHeight at 198 px, a scroll of 99 gives 0.5.
        var progress = 1f;
        if (scroll < collapsedHeight) {
            progress = if (scroll > 2) 1.0f * scroll / collapsedHeight else 0f
        }
        // Views are resized only when progress changes, so repeated offsets cause no extra layout
        // request.
        if (this.progress != progress) {
            this.progress = progress
            // At progress 0.5 this height lies halfway between expandedHeight and dpToPx(140).
            clickView.layoutParams.height = (expandedHeight * progress + dpToPx(140) * (1 - progress)).toInt()
            avatarBg.layoutParams.height = (expandedHeight * progress + dpToPx(92) * (1 - progress)).toInt()
            avatarBg.layoutParams.width = (expandedHeight * progress + dpToPx(92) * (1 - progress)).toInt()
            avatarBg.alpha = 1f - progress
            avatar.layoutParams.height = (dpToPx(30) * progress + dpToPx(60) * (1 - progress)).toInt()
            avatar.layoutParams.width = (dpToPx(30) * progress + dpToPx(60) * (1 - progress)).toInt()
            nameText.setPadding(0, 0, 0, (dpToPx(20) * (1 - progress)).toInt())
            phoneText.setPadding(0, (dpToPx(20) * (1 - progress)).toInt(), 0, 0)
            phoneText.alpha = 1f - progress
            // The white background fades from transparent (0) at progress 0 to opaque (255) at
            // progress 1.
            whiteBackground.alpha = (255 * progress).toInt()
            bottomView.alpha = progress
            if(progress < 10){
                avatarBg.visibility = View.VISIBLE
            }else{
                avatarBg.visibility = View.GONE
            }
            userLayout.requestLayout()
        }
        return progress
    }


    fun bindUser(bean: MineUserBean?) {
        if (bean != null) {
            avatar.setPlaceHolder(com.mivarex.store.main.R.mipmap.icon_avatar_default)
            avatar.setImageUrl(bean.avatar);
            nameText.visibility = View.VISIBLE
            phoneText.visibility = avatarBg.visibility
            nameText.text = bean.nickName
            var mobile = bean.phone
            if (mobile != null) {
                // A number of 11 or more characters keeps its first 3 characters and characters 7
                // to 10, so 12345678901 becomes 123****8901. Shorter numbers show unchanged, and
                // null shows as empty.
                if (mobile.length >= 11) {
                    val p1 = mobile.substring(0,3)
                    val p2 = mobile.substring(7,11)
                    mobile = "$p1****$p2"
                }
            } else{
                mobile = ""
            }
            phoneText.text = mobile
            loginText.visibility = View.GONE
        } else {
            avatar.setImageResource(R.mipmap.icon_avatar_default)
            nameText.visibility = View.GONE
            phoneText.visibility = View.GONE
            loginText.visibility = View.VISIBLE;
        }
    }


    class MineUserClickListener : ClickHandler() {
        override fun onClick(v: View?) {
           //点击跳转到个人中心页面
            AccountManager.openUserCenter(v?.context)
        }
    }
}
