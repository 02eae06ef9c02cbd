/*
 * Image view that hands URL loading to Glide, falling back to a placeholder resource, and can clip
 * itself to a circle or rounded rectangle through its outline. The clip shape lives in circle and
 * radius; setCircle and setRadiusDp change it and re-evaluate the outline. With autoFill on,
 * onMeasure keeps the measured width and derives the height from the drawable's aspect ratio.
 */
package com.mivarex.store.common.views

import android.content.Context
import android.graphics.Outline
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * 网络图片视图：Glide 加载，支持占位图、圆形、圆角，以及按图片比例自适应高度（autoFill）
 */
class BSImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    @DrawableRes
    private var placeHolder = 0
    private var circle = false
    private var radius = 0f

    /**
     * 为 true 时宽度不变，高度按图片宽高比计算
     */
    var autoFill = false
        set(value) {
            field = value
            requestLayout()
        }

    init {
        // The outline is read from the current view size each time it is requested, so it follows
        // resizes; a radius of 0 gives a plain rectangle.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (circle) outline.setOval(0, 0, view.width, view.height)
                else outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    fun setImageUrl(url: String?) {
        // Null or empty URLs cancel any pending Glide request for this view first, so a late
        // result cannot overwrite the placeholder.
        if (url.isNullOrEmpty()) {
            Glide.with(this).clear(this)
            setImageResource(placeHolder)
            return
        }
        Glide.with(this).load(url).placeholder(placeHolder).error(placeHolder).into(this)
    }

    /**
     * 数据绑定按 uri 设置的图片同样交给 Glide（网络地址 ImageView 自己打不开）
     */
    override fun setImageURI(uri: Uri?) = setImageUrl(uri?.toString())

    fun setPlaceHolder(@DrawableRes resId: Int) {
        placeHolder = resId
    }

    fun setCircle(circle: Boolean) {
        this.circle = circle
        updateClip()
    }

    fun setRadiusDp(radiusDp: Int) {
        radius = radiusDp * resources.displayMetrics.density
        updateClip()
    }

    private fun updateClip() {
        clipToOutline = circle || radius > 0
        invalidateOutline()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val d = drawable ?: return
        // Example: measured width 1080 px with a 750x1000 drawable gives height 1080*1000/750 =
        // 1440. Drawables with no intrinsic size are skipped so the division never sees zero.
        if (autoFill && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            setMeasuredDimension(measuredWidth, measuredWidth * d.intrinsicHeight / d.intrinsicWidth)
        }
    }
}
