/*
 * Shows one coupon from a coupon module: a background image and a button whose text and colors
 * follow the item's couponStatus (1 receive, 2 use, 3 finished, 4 used). Tapping at status 1
 * starts login or, once logged in, sets couponPeq.couponId and fires receiveRequest, which calls
 * ShopApi.receiveCoupon and reports to onReceiveResult. A success marks the item received and
 * moves it to status 2, and failures whose status code passes CouponBean.isValidCouponType move it
 * to 3; both redraw the button. Button colors come from color strings on the module bean, falling
 * back to resource colors.
 */
package com.mivarex.store.project.home.holders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.timer.ClickHandler
import app.request.retrofit.RetrofitRequest
import app.network.config.ApiServiceFactory
import app.analytics.JumpHelper
import app.store.api.shop.ShopApi
import app.account.AccountManager
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.request.CouponPeq
import com.mivarex.store.data.response.CouponBean
import com.mivarex.store.data.response.HomeCouponBean
import com.mivarex.store.data.response.HomeCouponItemBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.main.R
import retrofit2.Call

class HomeCouponItemHolder(parent: ViewGroup) :
    HomeItemBaseHolder(parent, R.layout.item_home_coupon) {

    private var couponItem: HomeCouponItemBean? = null
    private val couponBg: BSImageView
    private val couponButton: TextView
    /**
     * One GradientDrawable is shared by the button, so updateButton only needs to recolor it and
     * the background follows.
     */
    private val buttonBackground = GradientDrawable()

    private var couponBean: HomeCouponBean? = null

    /**
     * One request body is reused across taps; couponId starts at 0 and is overwritten just before
     * each load.
     */
    private val couponPeq = CouponPeq(0)

    /**
     * Property initializers run in declaration order before init, so receiveRequest already exists
     * when init hands it couponPeq.
     */
    private val receiveRequest =
        RetrofitRequest(::requestReceive).setListener(::onReceiveResult)

    init {
        buttonBackground.setCornerRadius(JumpHelper.dpToPx(3))
        couponBg = findView(R.id.ivCouponBg) as BSImageView
        couponButton = findView(R.id.btnCoupon) as TextView
        couponButton.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                // Taps with no bound item, or at status 3 or 4, do nothing.
                couponItem?.let { item ->
                    if (item.couponStatus == 1) {
                        if (!AccountManager.isLoggedIn()) {
                            AccountManager.login()
                        } else {
                            couponPeq.couponId = item.couponId
                            receiveRequest.loadWithFlags(1)
                        }
                    } else if (item.couponStatus == 2) {
                        item.jumpToUse(itemView.context, "首页")
                    }
                }
            }
        })
        couponButton.setBackground(buttonBackground)
        receiveRequest.setData(couponPeq)
    }

    private fun requestReceive(pamas: CouponPeq): Call<ApiResultBean<CouponBean>> {
        val service = ApiServiceFactory.getService(ShopApi::class.java)
        return service.receiveCoupon(pamas)
    }

    /**
     * Returns the default for a null or empty string, or when Color.parseColor throws on a
     * malformed value.
     */
    private fun parseColor(colorString: String?, default: Int): Int {
        var result = default
        try {
            if (colorString?.length == 4) {
                // A 4-character value has its last three characters appended, so "#abc" is parsed
                // as "#abcabc".
                val temp = colorString.substring(1)
                result = Color.parseColor("$colorString$temp")
            } else if (colorString?.isNotEmpty() == true) {
                result = Color.parseColor(colorString)
            }
        } catch (_: Exception) {
        }

        return result
    }

    private fun onReceiveResult(
        success: Boolean, statusCode: Int,
        result: ApiResultBean<CouponBean>, message: String?
    ) {
        if (success) {
            // The item is updated in place, so the new status remains on that item if it is bound
            // again.
            couponItem?.markReceived(result.Data?.coupon)
            couponItem?.couponStatus = 2
            updateButton()
        } else if (CouponBean.isValidCouponType(statusCode)) {
            couponItem?.couponStatus = 3
            updateButton()
        }
    }

    private fun updateButton() {
        // A null item leaves the button as it is, and a status outside 1 to 4 matches no branch,
        // so nothing changes.
        val couponStatus = couponItem?.couponStatus ?: return
        when (couponStatus) {
            1 -> {
                couponButton.text = itemView.context.getString(R.string.receive_now)
                // 1：立即领取/马上使用
                couponButton.setTextColor(
                    parseColor(
                        couponBean?.useTextColor,
                        Color.WHITE
                    )
                )
                buttonBackground.setColor(
                    parseColor(
                        couponBean?.useBtnColor,
                        itemView.context.getColor(R.color.color_f51f45)
                    )
                )
            }
            2 -> {
                // Status 2 uses the same colors as status 1; only the text changes.
                couponButton.text = itemView.context.getString(R.string.go_use)
                couponButton.setTextColor(
                    parseColor(
                        couponBean?.useTextColor,
                        Color.WHITE
                    )
                )
                buttonBackground.setColor(
                    parseColor(
                        couponBean?.useBtnColor,
                        itemView.context.getColor(R.color.color_f51f45)
                    )
                )
            }
            3 -> {
                // Statuses 3 and 4 share the used text and button colors and differ only in text.
                couponButton.text = itemView.context.getString(R.string.already_finish)
                couponButton.setTextColor(
                    parseColor(
                        couponBean?.usedTextColor,
                        itemView.context.getColor(R.color.color_5d5d5d)
                    )
                )
                buttonBackground.setColor(
                    parseColor(
                        couponBean?.usedBtnColor,
                        itemView.context.getColor(R.color.color_5bfdb9)
                    )
                )
            }
            4 -> {
                couponButton.text = itemView.context.getString(R.string.already_use)
                couponButton.setTextColor(
                    parseColor(
                        couponBean?.usedTextColor,
                        itemView.context.getColor(R.color.color_5d5d5d)
                    )
                )
                buttonBackground.setColor(
                    parseColor(
                        couponBean?.usedBtnColor,
                        itemView.context.getColor(R.color.color_5bfdb9)
                    )
                )
            }
        }
    }

    override fun onBindData(data: Any?, position: Int) {
        // The base class's bind runs first, before the coupon views are filled.
        super.onBindData(data, position)
        if (data is HomeModulesBean) {
            couponBean = data.formatModelData as? HomeCouponBean
            // Only the module's first item is shown; an empty or null list or a different item
            // type leaves couponItem null and the button unchanged.
            couponItem = data.formatModelItems?.getOrNull(0) as? HomeCouponItemBean
            couponBg.setImageUrl(couponBean?.bgImgUrl)
            updateButton()
        }
    }
}
