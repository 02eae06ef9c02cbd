/*
 * Shows an advertising image in a full-screen dialog with a close button beneath it. initView
 * builds the views in code, and initWindow stretches the window to fill the screen. setData then
 * loads the image URL and makes a tap on the image run the ad's jump and close the dialog.
 */
package com.mivarex.store.project.home

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import app.analytics.JumpHelper.jump
import app.analytics.JumpHelper.dpToPx
import app.timer.ClickHandler
import app.timer.ViewUtils
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.main.R
import com.drametro.views.window.AbsCustomDialog

class HomeAdDialog(context: Context) : AbsCustomDialog(context) {
    private lateinit var ivAdPic: BSImageView
    private lateinit var ivClose: ImageView
    /**
     * Builds a centered vertical column: a 332x400dp image with 24dp rounded corners, a 10dp
     * spacer, then a 58dp close button whose 10dp padding leaves a 38dp icon.
     */
    override fun initView() {
        LinearLayout(context).also {
            setContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.gravity = Gravity.CENTER
            it.orientation = LinearLayout.VERTICAL
            ivAdPic = BSImageView(context)
            ivAdPic.setRadiusDp(24)
            ivAdPic.layoutParams = ViewGroup.LayoutParams(dpToPx(332).toInt(), dpToPx(400).toInt())
            ivClose = ImageView(context)
            ivClose.setPadding(
                dpToPx(10).toInt(), dpToPx(10).toInt(), dpToPx(10).toInt(), dpToPx(10).toInt()
            )
            ivAdPic.scaleType = ImageView.ScaleType.CENTER_CROP
            ivClose.setImageResource(R.mipmap.ic_circle_close)
            ivClose.layoutParams = ViewGroup.LayoutParams(dpToPx(58).toInt(), dpToPx(58).toInt())
            ivClose.setOnClickListener { dismiss() }
            it.addView(ivAdPic)
            it.addView(Space(context), ViewGroup.LayoutParams(dpToPx(10).toInt(),dpToPx(10).toInt()))
            it.addView(ivClose)
        }
        // Touching outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false)
    }

    override fun initWindow(window: Window) {
        window.also {
            // The attributes object is assigned back so the window applies the full-screen size
            // and bottom gravity.
            it.attributes = it.attributes.also { attr ->
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                attr.height = ViewGroup.LayoutParams.MATCH_PARENT
                attr.gravity = Gravity.BOTTOM
            }
            ViewUtils.setWindowMode(window, false)
        }

    }

    /**
     * Uses the lateinit views, so it must run after initView; before that, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    fun setData(adBeaInfo: AdInfoBean) {
        ivAdPic.setImageUrl(adBeaInfo.imgUrl)
        ivAdPic.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(view: View?) {
                // Runs the jump with the bean's jumpType and jumpData first, then dismisses.
                jump(adBeaInfo.jumpType,adBeaInfo.jumpData)
                dismiss()
            }
        })
    }

}
