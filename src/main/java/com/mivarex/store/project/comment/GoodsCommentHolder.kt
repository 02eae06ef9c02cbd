/*
 * Binds one goods comment row: author name, avatar, trimmed timestamp, text, a five-star rating,
 * two image grids, and optional appended-comment and business-reply lines. The constructor
 * prepares reusable state once: colored label prefixes in two SpannableStringBuilders, and two
 * three-column image adapters with their preview lists. onBindData rewrites that state for each
 * item, so a recycled holder must reset everything an earlier item may have set. Each grid's
 * adapter data and its preview list are built from the same URL list, so a tapped cell's position
 * is also a valid index into the previews. A String item fills only the spec line.
 */
package com.mivarex.store.project.comment

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import com.mivarex.store.common.project.preview.BsPreviewEntity
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsCommentBean
import com.mivarex.store.goods.R
import com.mivarex.store.goods.databinding.BsstoreCommentItemGoodsBinding
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import java.text.SimpleDateFormat

class GoodsCommentHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_comment_item_goods) {
    /**
     * Nullable: if the layout yields no binding, the safe calls silently skip every view update
     * below.
     */
    private val binding: BsstoreCommentItemGoodsBinding? = DataBindingUtil.bind(itemView)

    /**
     * Each builder keeps its colored label as a fixed prefix. Binding trims it back to the prefix
     * length and appends the new text, so one object is reused for every row.
     */
    private val additionalCommentsText = SpannableStringBuilder()
    private val businessReplyText = SpannableStringBuilder()
    private val commentImageAdapter = RecyclerViewAdapter<String>()
    private val appendImageAdapter = RecyclerViewAdapter<String>()
    /**
     * These preview lists mirror the adapters' URL lists entry for entry, and a click passes the
     * adapter position straight into them.
     */
    private val commentPreviews = ArrayList<BsPreviewEntity>()
    private val appendPreviews = ArrayList<BsPreviewEntity>()
    private val additionalCommentsLabel: String
    private val businessReplyLabel: String

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    init {
        additionalCommentsLabel =
            itemView.context.getString(R.string.bsstore_comment_additional_comments_colon)
        businessReplyLabel = itemView.context.getString(R.string.bsstore_comment_business_reply_colon)
        binding?.ivAvatar?.setCircle(true)
        binding?.ivAvatar?.setPlaceHolder(R.mipmap.bsstore_comment_default_avatar_green)

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color on the label only. Text appended later at the
        // end falls outside the span and stays in the default color.
        additionalCommentsText.append(
            additionalCommentsLabel, ForegroundColorSpan(itemView.context.getColor(R.color.color_f51f45)),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        businessReplyText.append(
            businessReplyLabel, ForegroundColorSpan(itemView.context.getColor(R.color.color_f51f45)),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Each cell is an 82dp square image with 4dp margins and a 4dp corner radius. bind ignores
        // its data argument and reads the URL from the adapter by position.
        appendImageAdapter.setViewHolderFactory(object : ViewBinder {
            override fun bind(
                binding: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?
            ) {
                val imageView = (binding?.root as? BSImageView) ?: return
                imageView.setImageUrl(appendImageAdapter.getDataAt(position))
            }

            override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                val imageView = BSImageView(itemView.context)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                val params = RecyclerView.LayoutParams(
                    JumpHelper.dpToPx(82).toInt(), JumpHelper.dpToPx(82).toInt()
                )
                val margin = JumpHelper.dpToPx(4).toInt()
                params.setMargins(margin, margin, margin, margin)
                imageView.setRadiusDp(4)
                imageView.layoutParams = params
                return ItemHolder(imageView)
            }

        }).setItemClickListener { position, _ ->
            JumpHelper.openPreview(itemView.context, position, appendPreviews, null)
        }
        commentImageAdapter.setViewHolderFactory(object : ViewBinder {
            override fun bind(
                binding: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?
            ) {
                val imageView = (binding?.root as? BSImageView) ?: return
                imageView.setImageUrl(commentImageAdapter.getDataAt(position))
            }

            override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                val imageView = BSImageView(itemView.context)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                val params = RecyclerView.LayoutParams(
                    JumpHelper.dpToPx(82).toInt(), JumpHelper.dpToPx(82).toInt()
                )
                val margin = JumpHelper.dpToPx(4).toInt()
                params.setMargins(margin, margin, margin, margin)
                imageView.setRadiusDp(4)
                imageView.layoutParams = params
                return ItemHolder(imageView)
            }

        }).setItemClickListener { position, _ ->
            JumpHelper.openPreview(itemView.context, position, commentPreviews, null)
        }

        // Both grids have three columns per row, so five URLs lay out as one full row and one row
        // of two. Item animations are turned off.
        binding?.rvAppendImages?.setItemAnimator(null)
        binding?.rvAppendImages?.setLayoutManager(SafeGridLayoutManager(itemView.context, 3))
        binding?.rvAppendImages?.adapter = appendImageAdapter
        binding?.rvCommentImages?.setItemAnimator(null)
        binding?.rvCommentImages?.setLayoutManager(SafeGridLayoutManager(itemView.context, 3))
        binding?.rvCommentImages?.adapter = commentImageAdapter

    }

    /**
     * Both branches set an image, so a recycled view never keeps the previous row's star. The star
     * is red when it counts toward the score and gray otherwise.
     */
    private fun setStarImage(star: Boolean, imageView: ImageView?) {
        if (star) {
            imageView?.setImageResource(R.mipmap.bsstore_comment_star_red)
        } else {
            imageView?.setImageResource(R.mipmap.bsstore_comment_star_gray)
        }
    }

    /**
     * Two item types share this holder. A GoodsCommentBean fills the comment views and a String
     * fills only the spec text; anything else changes nothing here before the superclass call.
     */
    override fun onBindData(data: Any?, position: Int) {
        if (data is GoodsCommentBean) {
            val userComment = data.comment
            binding?.tvUserName?.setText(userComment?.userName)
            binding?.ivAvatar?.setImageUrl(userComment?.userAvatar)
            // Show "yyyy-MM-dd HH:mm:ss", replacing the date/time separator at index 10 with a space
            binding?.tvTime?.setText(
                userComment?.createdAt?.let {
                    when {
                        // A string of 25 characters keeps characters 0–9, a space, then characters
                        // 11–18, giving 19 characters. A string of 12 characters keeps only its
                        // first 10, and shorter ones are shown as they are.
                        it.length >= 19 -> "${it.subSequence(0, 10)} ${it.subSequence(11, 19)}"
                        it.length >= 10 -> it.subSequence(0, 10).toString()
                        else -> it
                    }
                }
            )
            binding?.tvContent?.setText(userComment?.content)
            // A missing score counts as 0. Star n is lit when score > n-1, so a score of 3 lights
            // stars 1–3 and grays stars 4–5. A score of 5 or more lights all five, and zero or a
            // negative score lights none.
            val score = userComment?.score ?: 0
            setStarImage(score > 0, binding?.ivStar1)
            setStarImage(score > 1, binding?.ivStar2)
            setStarImage(score > 2, binding?.ivStar3)
            setStarImage(score > 3, binding?.ivStar4)
            setStarImage(score > 4, binding?.ivStar5)

            // This must run before any append below; otherwise the previous row's appended text
            // would stay after the label.
            additionalCommentsText.delete(additionalCommentsLabel.length, additionalCommentsText.length)
            // Previews are rebuilt from the same lists that are passed to setDataList, which keeps
            // the two in step. A null URL list leaves them empty.
            appendPreviews.clear()
            data.commentAppend?.urls?.forEach {
                appendPreviews.add(BsPreviewEntity(it))
            }
            commentPreviews.clear()
            userComment?.urls?.forEach {
                commentPreviews.add(BsPreviewEntity(it))
            }
            appendImageAdapter.setDataList(data.commentAppend?.urls)
            // Size is read after setDataList, so a null or empty list hides the grid and skips the
            // refresh.
            if (appendImageAdapter.size > 0) {
                binding?.rvAppendImages?.visibility = View.VISIBLE
                // Rebound in full because a reused holder may hold new URLs and another count.
                appendImageAdapter.notifyDataSetChanged()
            } else {
                binding?.rvAppendImages?.visibility = View.GONE
            }
            commentImageAdapter.setDataList(userComment?.urls)
            if (commentImageAdapter.size > 0) {
                binding?.rvCommentImages?.visibility = View.VISIBLE
                commentImageAdapter.notifyDataSetChanged()
            } else {
                binding?.rvCommentImages?.visibility = View.GONE
            }
            // let runs on a possibly null value, so the null and empty check sits inside it. Both
            // failing cases clear the text and hide the view, so no old content shows when the
            // holder is reused.
            data.commentAppend?.content.let {
                if (it != null && it.isNotEmpty()) {
                    additionalCommentsText.append(it)
                    binding?.tvAppendContent?.text = additionalCommentsText
                    binding?.tvAppendContent?.visibility = View.VISIBLE
                } else {
                    binding?.tvAppendContent?.text = null
                    binding?.tvAppendContent?.visibility = View.GONE
                }
            }
            // This applies the same trim-then-append reset as the appended comment, here to the
            // business reply.
            businessReplyText.delete(businessReplyLabel.length, businessReplyText.length)
            data.commentReply?.content.let {
                if (it != null && it.isNotEmpty()) {
                    businessReplyText.append(it)
                    binding?.tvReply?.text = businessReplyText
                    binding?.tvReply?.visibility = View.VISIBLE
                } else {
                    binding?.tvReply?.text = null
                    binding?.tvReply?.visibility = View.GONE
                }
            }

        } else if (data is String) {
            // The String is inserted into the spec format string, and the comment views keep
            // whatever they last showed.
            binding?.tvSpec?.setText(itemView.context.getString(R.string.bsstore_comment_goods_spec_format, data))
        }
        // This runs for every item type, after the local binding.
        super.onBindData(data, position)
    }
}
