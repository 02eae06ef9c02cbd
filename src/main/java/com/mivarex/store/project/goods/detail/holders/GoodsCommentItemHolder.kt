/*
 * Binds one comment preview row: the user name, a round avatar, the message text and an optional
 * picture taken from the comment's first URL.
 */
package com.mivarex.store.project.goods.detail.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsCommentBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder

class GoodsCommentItemHolder(parent: ViewGroup): ItemHolder(parent, R.layout.bsstore_goods_detail_item_comment_item) {
    private val nameView = findView(R.id.tvName) as TextView
    private val messageView = findView(R.id.tvMessage) as TextView

    private val avatarView = findView(R.id.ivAvatar) as BSImageView
    private val pictureView = findView(R.id.ivPicture) as BSImageView

    init {
        // Shape and crop are set once here because they never depend on the bound comment.
        avatarView.setCircle(true)
        pictureView.setRadiusDp(4)
        pictureView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onBindData(data: Any?, position: Int) {
        if (data is GoodsCommentBean) {
            nameView.text = data.comment?.userName
            avatarView.setImageUrl(data.comment?.userAvatar)
            messageView.text = data.comment?.content

            // getOrNull keeps an empty or missing URL list from throwing; only the first picture
            // is previewed.
            val url = data.comment?.urls?.getOrNull(0)
            if (url != null && url.isNotEmpty()) {
                pictureView.setImageUrl(url)
                pictureView.visibility = View.VISIBLE
            } else {
                // Hiding the picture on each bind without a URL stops a reused row from showing
                // the previous comment's image.
                pictureView.visibility = View.GONE
            }
        }
        super.onBindData(data, position)
    }
}
