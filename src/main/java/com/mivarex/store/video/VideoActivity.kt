/*
 * Full-screen player activity fed by the url and progress extras from createIntent. onCreate seeks
 * to that progress before starting, and finish always sets RESULT_OK with whether the player was
 * playing and its current position. onDestroy releases all Jzvd players.
 */
package com.mivarex.store.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

/**
 * 全屏播放商品视频，从传入进度接着播；返回时带回是否在播（playing）和进度（progress）
 */
class VideoActivity : Activity() {
    private lateinit var player: JzvdStd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = JzvdStd(this)
        setContentView(player)
        player.setUp(intent.getStringExtra("url"), null)
        player.seekToInAdvance = intent.getLongExtra("progress", 0L)
        player.startVideo()
    }

    override fun finish() {
        // The result must be set before super.finish() for the caller to receive it.
        setResult(RESULT_OK, Intent()
            .putExtra("playing", player.state == Jzvd.STATE_PLAYING)
            .putExtra("progress", player.currentPositionWhenPlaying))
        super.finish()
    }

    override fun onDestroy() {
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, url: String?, progress: Long): Intent =
            Intent(context, VideoActivity::class.java).putExtra("url", url).putExtra("progress", progress)
    }
}
