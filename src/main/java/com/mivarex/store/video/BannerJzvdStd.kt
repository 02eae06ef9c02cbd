/*
 * JzvdStd player that records the latest playback position from each onProgress callback in
 * mPosition. It can also start playback and optionally switch to full screen in one call.
 */
package com.mivarex.store.video

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * 商品轮播里的视频播放器，mPosition 记下播放进度，交给全屏播放页接着播
 */
class BannerJzvdStd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {

    /** 当前播放进度（毫秒） */
    var mPosition: Long = 0

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        mPosition = position
    }

    /** 开始播放，fullscreen 为 true 时进入全屏 */
    fun startPlayVideo(fullscreen: Boolean) {
        startVideo()
        if (fullscreen) gotoFullscreen()
    }
}
