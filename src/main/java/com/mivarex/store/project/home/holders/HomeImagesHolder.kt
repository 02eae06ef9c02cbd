/*
 * Shows a module of images through a HomeImageLayout created for this holder. The column count is
 * fixed when the holder is built, while spacing and images are set on each bind from the module's
 * HomeImageBean data.
 */
package com.mivarex.store.project.home.holders

import android.content.Context
import app.analytics.JumpHelper
import com.mivarex.store.data.response.HomeImageBean
import com.mivarex.store.data.response.HomeImageItemBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.project.home.HomeImageLayout
import com.drametro.rvexpand.RefuseItemClick

@RefuseItemClick
class HomeImagesHolder(context: Context, spanCount: Int) : HomeItemBaseHolder(HomeImageLayout(context)) {

    private val imageLayout = itemView as HomeImageLayout

    init {
        // The span count can't change after construction; a different count needs a new holder.
        imageLayout.setSpanCount(spanCount)
    }

    override fun onBindData(any: Any?, position: Int) {
        if (any is HomeModulesBean) {
            val modelData = any.formatModelData
            if ( modelData is HomeImageBean) {
                // The spacing is 8dp when the module asks for image margins and 0 otherwise.
                if (modelData.showImgMarginMargin()) {
                    imageLayout.setSpaceSize(JumpHelper.dpToPx(8).toInt())
                } else {
                    imageLayout.setSpaceSize(0)
                }

                // The safe cast passes null when the items aren't a List.
                imageLayout.notifyDataSetChanged(any.formatModelItems as? List<HomeImageItemBean>)
            }
        }
        super.onBindData(any, position)
    }


}
