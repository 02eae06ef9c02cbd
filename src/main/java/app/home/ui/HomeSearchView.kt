/*
 * Inflates the home search bar without attaching it, pads it below the status bar and gives it a
 * shared white ColorDrawable background. bindConfig sets visibility, loads the logo and service
 * icons from URLs or built-in mipmaps, and records hasCustomerService. onScrolled reads that flag
 * and the bar's measured height to fade the background in and darken the words and icons.
 */
package app.home.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import app.callback.ChatService
import app.context.ModuleHub
import app.timer.ClickHandler
import app.timer.ViewUtils
import com.mivarex.store.data.response.HomeSearchConfigBean
import com.mivarex.store.main.R
import com.mivarex.store.main.databinding.LayoutHomeSearchBinding

/**
 * 商店首页顶部搜索栏：封装 [LayoutHomeSearchBinding] 的初始化与交互。 提供 [view] 供外部插入容器，[bindConfig] 绑定搜索配置（显隐搜索栏、Logo / 客服图标），
 * [onScrolled] 随滚动渐变图标颜色与背景透明度。
 *
 */
class HomeSearchView(parent: ViewGroup) {
    /** 服务按钮点击，交由 [ServiceLauncher] 打开服务入口。 */
    class ServiceClickListener() : ClickHandler() {
        /**
         * The ChatService lookup happens on each click, so the tap does nothing when ModuleHub
         * returns no implementation.
         */
        override fun onSingleClick(v: View) {
            val launcher = ModuleHub.getService(ChatService::class.java)
            launcher?.openChat(v.context, null)
        }
    }

    /** 对外暴露的根视图，供绑定方持有。 */
    val view: View
        get() = binding.getRoot()

    /** 视图持有材料，inflate 后保留供后续多次引用。 */
    private val binding: LayoutHomeSearchBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.layout_home_search, parent, false)

    /**
     * 搜索栏背景，默认白色；onScrolled 时通过 setAlpha 实现滚动透明度渐变。 */
    private val background: ColorDrawable = ColorDrawable(Color.WHITE)

    /** 是否已配置自定义客服图标 true 时跳过 onScrolled 中的灰度过滤。 */
    private var hasCustomerService = false

    /** 初始化背景、顶部 Padding、服务点击、搜索框图片与服务图标颜色。 */
    init {
        // The root keeps this same drawable, so later alpha changes show without reassigning it;
        // it stays opaque white until onScrolled first sets its alpha.
        binding.root.background = background
        // 顶部预留状态栏高度。
        binding.rootLayout.setPadding(0, ViewUtils.getStatusBarHeight(parent.context), 0, 0)
        binding.ivService.setOnClickListener(ServiceClickListener())
        binding.ivSearchBar.setImageResource(R.mipmap.pic_search_border)
        // The white tint is the start of the service icon's fade, and onScrolled replaces it while
        // no custom service icon is bound.
        binding.ivService.setColorFilter(Color.WHITE)
        binding.tsWords.setFrom("")
    }

    /** 与当前渐变比例比较，不同时才更新颜色，初始为 -1。 */
    private var lastProgress: Float = -1f

    /**
     * 根据 [HomeSearchConfigBean] 动态绑定：设置轮播词、显隐搜索栏与客服按钮、 切换本地 / 远程 Logo 与客服图标。 */
    fun bindConfig(searchConfig: HomeSearchConfigBean?) {
        binding.tsWords.setWords(searchConfig?.searchWords)
        if (searchConfig == null) {
            // 无配置时显示默认搜索栏，Logo / 图标回退到内置资源。
            binding.root.visibility = View.VISIBLE
            binding.ivService.visibility = View.VISIBLE
            binding.ivService.setImageResource(R.mipmap.bsstore_service_black)
            binding.ivLogo.setImageResource(R.mipmap.ic_logo_small_white)
            hasCustomerService = false
        } else if (searchConfig.hideSearch()) {
            // 配置要求隐藏搜索栏。
            binding.tsWords.stopAutoScroll()
            // In this branch, hasCustomerService and the icon images keep their previous values.
            binding.root.visibility = View.GONE
        } else {
            binding.root.visibility = View.VISIBLE
            if (searchConfig.hideService()) {
                binding.ivService.visibility = View.GONE
            } else {
                binding.ivService.visibility = View.VISIBLE
            }
            val hasLogoUrl = !searchConfig.logoUrl.isNullOrEmpty()
            // The flag depends only on the URL, not on hideService, so a hidden button with a URL
            // still skips the scroll tint.
            hasCustomerService = !searchConfig.customerServiceUrl.isNullOrEmpty()
            if (hasLogoUrl) {
                binding.ivLogo.setImageUrl(searchConfig.logoUrl)
                binding.ivLogo.clearColorFilter()
            } else {
                binding.ivLogo.setImageResource(R.mipmap.ic_logo_small_white)
            }
            if (hasCustomerService) {
                binding.ivService.setImageUrl(searchConfig.customerServiceUrl)
                // Clearing the filter removes the white or gray tint from init or onScrolled, so
                // the remote icon shows its own colors.
                binding.ivService.clearColorFilter()
            } else {
                binding.ivService.setImageResource(R.mipmap.bsstore_service_black)
            }
        }
    }

    /**
     * 滚动过程中由宿主回调：根据当前滚动距离计算渐变比例，据此渐变轮播词与图标颜色， 并让背景从透明渐变为不透明白色。
     *
     */
    fun onScrolled(scrollView: Int, rootLayoutViewHeight: Int) {
        // A bar that bindConfig set GONE skips all color work.
        if (binding.root.visibility != View.VISIBLE) {
            return
        }
        // 滚动距离达到 rootLayoutViewHeight 减去搜索栏高度后比例固定为 1，不超过 2 时为 0。
        val progress: Float = if (scrollView < rootLayoutViewHeight - binding.root.measuredHeight) {
            // With rootLayoutViewHeight 1000 and a 200 px bar, the threshold is 800: a scroll of
            // 400 gives 0.5 and a scroll of 2 gives 0. This branch needs a threshold above 2, so
            // the division never uses zero.
            if (scrollView > 2) {
                (scrollView * 1.0f / (rootLayoutViewHeight - binding.root.measuredHeight))
            } else {
                0f
            }
        } else {
            1.0f
        }
        if (progress != lastProgress) {
            // 颜色按 progress 在 (100,102,107)（灰）与 (0,0,0)（黑）之间线性插值。
            val red = (100f - progress * 100f).toInt()
            val green = (102f - progress * 102f).toInt()
            val blue = (107f - progress * 107f).toInt()
            val color = Color.rgb(red, green, blue)
            if (binding.tsWords.size() > 0) {
                for (child in binding.tsWords.children) {
                    if (child is TextView) {
                        child.setTextColor(color)
                    }
                }
            }
            // Only the built-in service icon is tinted, from white at 0 to black at 1; at 0.5 the
            // gray value is 127.
            if (!hasCustomerService) {
                val grayValue = (255f - progress * 255f).toInt()
                val gray = Color.rgb(grayValue, grayValue, grayValue)
                binding.ivService.setColorFilter(gray)
            }
            binding.ivIcon.setColorFilter(color)
            binding.ivSearchBar.setColorFilter(color)
            // 背景随滚动从透明渐变为不透明。
            background.alpha = (progress * 255).toInt()
        }
    }
}
