/*
 * Shows a product video inline inside a goods detail list item and hands playback to a separate
 * player when tapped. Binding stores the entity, sets up the inline player with its url and loads
 * the poster with Glide. A click stops all inline videos and asks the launcher to play from the
 * current position. The result callback can restart inline playback and seek to the progress it
 * returns.
 */
package com.mivarex.store.project.goods.detail.holders

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.goods.detail.GoodsDetailView
import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.goods.R
import com.mivarex.store.video.BannerJzvdStd
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.drametro.rvexpand.ItemHolder

class GoodsVideoViewHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_video) {

    /**
     * Kept from the last bind so the click handler can read the url; before any bind, a null url
     * is passed to the launcher.
     */
    private var previewEntity: BsPreviewEntity? = null
    private val player: BannerJzvdStd = findView(R.id.player) as BannerJzvdStd

    var videoLauncher: GoodsDetailView? = null

    init {
        player.setOnClickListener {
            // Stops every inline player first, so the inline video and the launched player never
            // play at once.
            Jzvd.releaseAllVideos()
            videoLauncher?.playVideo(
                previewEntity?.url,
                player.mPosition, 0x4d2
            ) { requestCode, result, data ->
                if (requestCode == 0x4d2 && result == Activity.RESULT_OK && data?.getBooleanExtra("playing", false) == true) {
                    // Runs only when the callback reports the same request code, an OK result and
                    // a "playing" extra of true; in every other case the inline player stays
                    // stopped.
                    player.startPlayVideo(false)
                    val progress = data?.getLongExtra("progress", 0L) ?: 0L
                    if (progress > 0) {
                        // resume at the returned position once playback has restarted
                        player.postDelayed({
                            // After the 500 ms delay the media interface may still be null, in
                            // which case the seek is skipped; seek failures are only logged.
                            player.mediaInterface?.let { mediaInterface ->
                                try {
                                    mediaInterface.seekTo(progress)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }, 500)
                    }
                }
            }
        }
    }

    override fun onBindData(data: Any?, realPosition: Int) {
        if (data is BsPreviewEntity) {
            previewEntity = data
            // Set up on every bind so that a recycled holder plays the new item's url rather than
            // the previous one.
            player.setUp(data.url, null)
            player.backButton.visibility = View.GONE
            player.posterImageView.setBackgroundColor(Color.WHITE)
            player.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(itemView).load(data.holderUrl).into(player.posterImageView)
        }
        super.onBindData(data, realPosition)
    }

}
