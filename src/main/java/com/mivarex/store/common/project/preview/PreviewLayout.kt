/*
 * Full-screen pager that shows a list of preview items passed in its parameters, one zoomable
 * PhotoView per page, opening at a given index. A page-change callback keeps a "current/total"
 * indicator in step with the pager. Closing through the close icon or the back key returns the
 * current index under "PARAMS_INDEX", the same key used to pass the starting index in, so the
 * caller learns where the user stopped.
 */
package com.mivarex.store.common.project.preview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.router.IntentRouter
import app.ui.base.BaseLoadingActivity
import com.mivarex.store.common.R
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter

//预览页面
class PreviewLayout : BaseLoadingActivity() {
    private val indicatorView: TextView = find(R.id.tvIndicator)
    private val viewPager: ViewPager2 = find(R.id.vpLayout)
    private val adapter: RecyclerViewAdapter<BsPreviewEntity> = RecyclerViewAdapter()

    override fun getLayoutId(): Int {
        return R.layout.bsstore_layout_preview
    }

    override fun showLoadingView(): Boolean {
        return false
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivClose -> {
                sendResult()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIcon(R.id.ivClose)
        // A list that is not passed is handed to the adapter as null, and the bind step then finds
        // no URL for any position.
        val list = viewParams.getParcelableArrayList<BsPreviewEntity>("PARAMS_ARRAY")
        val position = viewParams.getInt("PARAMS_INDEX")
        adapter.setDataList(list)
        adapter.setViewHolderFactory(object : ViewBinder {
            override fun create(parent: View, viewType: Int): ViewBindingTarget<View> {
                val view = PhotoView(parent.context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                return ItemHolder(view)
            }

            override fun bind(
                holder: ViewBindingTarget<View>?,
                viewType: Int,
                position: Int,
                data: Any?
            ) {
                // The image comes from the captured list by position, not from the data argument;
                // a position outside the list gives a null URL.
                val view = holder?.root as? PhotoView ?: return
                Glide.with(view).load(list?.getOrNull(position)?.url).into(view)
            }
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pos: Int) {
                updateIndicator(pos)
            }
        })
        viewPager.setAdapter(adapter)
        // The indicator is set directly for the starting index, so index 2 of 5 items shows 3/5.
        updateIndicator(position)
        // Passing false jumps straight to the start page with no scroll animation.
        viewPager.setCurrentItem(position, false)
    }

    override fun onBackPressed(): Boolean {
        // The result is sent only when the base class close() returns false, and returning true
        // always consumes the back press.
        if (!close()) {
            sendResult()
        }
        return true
    }

    private fun sendResult() {
        val data = Intent()
        data.putExtra("PARAMS_INDEX", viewPager.currentItem)
        IntentRouter.of(context).setResult(Activity.RESULT_OK, data)
    }

    private fun updateIndicator(position: Int) {
        // Positions are zero-based, so the first page shows 1/n.
        indicatorView.text = "${position + 1}/${adapter.getSize()}"
    }

}
