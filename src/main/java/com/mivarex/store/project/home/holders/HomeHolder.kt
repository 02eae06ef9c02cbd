/*
 * Shows one home-page module as a nested horizontal-or-grid list of products or images, and
 * handles clicks on its items. The holder's view is itself a RecyclerView: the init block picks a
 * grid or linear layout manager from the module's view type, and the inner adapter reuses that
 * same view type for every child. onBindData copies the module's items and image-margin flag into
 * the adapter before refreshing it; HomeHolderSpaceItemDecoration reads both during layout. Clicks
 * go through onItemClick, which either notifies the listener received as an extra and logs an
 * analytics event, or jumps to an image's target, asking for login first when needed.
 */
package com.mivarex.store.project.home.holders

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.account.AccountManager
import app.home.module.ProductOneLineOneModule
import app.home.module.ProductOneLineTwoModule
import app.home.module.ProductOneLineTwoSmallModule
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import com.mivarex.store.data.response.HomeImageBean
import com.mivarex.store.data.response.HomeImageItemBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.data.response.HomeProductItemBean
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import com.drametro.rvexpand.SafeLinearLayoutManager
import org.json.JSONObject

/**
 * viewType is fixed for the holder's lifetime, so one holder always renders one module type.
 */
class HomeHolder(itemView: RecyclerView, private val viewType: Int) : HomeItemBaseHolder(itemView) {

    private val TAG = "HomeHolder"

    /**
     * Created before init so it can be attached to the RecyclerView there.
     */
    private val holderAdapter = HomeHolderAdapter()
    init {
        // Both product-in-two-columns types use a 2-span grid; every other type, including the
        // one-per-line module, uses a vertical linear list.
        itemView.layoutManager = when {
            viewType == ProductOneLineTwoModule.holderType -> {
                SafeGridLayoutManager(itemView.context, 2)
            }

            viewType == ProductOneLineTwoSmallModule.holderType -> {
                SafeGridLayoutManager(itemView.context, 2)
            }

            viewType == ProductOneLineOneModule.holderType -> {
                SafeLinearLayoutManager(itemView.context)
            }

            else -> {
                SafeLinearLayoutManager(itemView.context)
            }
        }
        itemView.addItemDecoration(HomeHolderSpaceItemDecoration())
        itemView.adapter = holderAdapter
    }

    /**
     * Kept for sendProductClick, which reports it as the module the clicked product belongs to.
     */
    private var modelId: String = ""
    override fun onBindData(any: Any?, position: Int) {
        if (any is HomeModulesBean) {
            holderAdapter.module = any
            modelId = any.modelId.toString()
            val modelData = any.formatModelData
            // showImageMargin only changes when the module data is a HomeImageBean; otherwise the
            // value from an earlier bind stays.
            if (modelData is HomeImageBean){
                holderAdapter.showImageMargin = modelData.showImgMarginMargin()
            }
            // The item list and margin flag must be in place before the refresh, because the space
            // decoration reads them while laying out.
            holderAdapter.setDataList( any.formatModelItems)
            holderAdapter.notifyDataSetChanged()
        }
        super.onBindData(any, position)
    }


    inner class HomeHolderAdapter : RecyclerViewAdapter<Any>() {

        /**
         * Set on each bind; not read inside the adapter itself.
         */
        var module: HomeModulesBean? = null
        var showImageMargin = true
        init {
            setViewHolderFactory(HomeHolderAdapterFactory())
            // The outer holder and this adapter are passed explicitly so onItemClick reads the
            // holder's itemConfig and viewType.
            setItemClickListener { index, view ->
                onItemClick(this@HomeHolder, this@HomeHolderAdapter, index, view)
            }
        }
        inner class HomeHolderAdapterFactory : ViewBinder {
            override fun create(
                itemView: View?,
                viewType: Int
            ): ViewBindingTarget<View>? {

                // Only the three product module types get a child holder; any other view type
                // yields null.
                val holder = when (viewType) {
                    ProductOneLineTwoModule.holderType -> {
                        HomeProductGridItemHolder(itemView as ViewGroup)
                    }

                    ProductOneLineTwoSmallModule.holderType -> {
                        HomeProductGridSmallItemHolder(itemView as ViewGroup)
                    }

                    ProductOneLineOneModule.holderType -> {
                        HomeProductLinearItemHolder(itemView as ViewGroup)
                    }

                    else -> {
                        null
                    }
                }
                return holder as ViewBindingTarget<View>?
            }

            override fun bind(
                holder: ViewBindingTarget<View>?,
                viewType: Int,
                position: Int,
                data: Any?
            ) {
            }

        }

        /**
         * Every child shares the outer module's view type, so the factory creates the same holder
         * class for all items. For example, a ProductOneLineTwoModule module gives every child a
         * HomeProductGridItemHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return viewType
        }

        private fun onItemClick(holder: HomeHolder, holderAdapter: HomeHolderAdapter, index: Int, view: View?) {
            // Clicks whose index is past the end of the data list are ignored.
            if (holder.holderAdapter.dataList.size > index) {
                val bean = holder.holderAdapter.dataList[index]
                when (bean) {
                    is HomeProductItemBean -> {
                        val listener = holder.itemConfig
                        // Tells the listener, if one was received as an extra, which product was
                        // tapped in which module type, with a fixed source label.
                        listener?.onUpdate(holder.viewType, bean.spuId, bean.skuId, "首页")
                        // The rank is 1-based, so the first item is reported as 1.
                        holderAdapter.sendProductClick(bean, index + 1)
                    }

                    is HomeImageItemBean -> {
                        // If the image needs login and the user isn't logged in, login is started
                        // and the jump is dropped rather than deferred.
                        if (bean.shouldLogin()) {
                            if (!AccountManager.isLoggedIn()) {
                                AccountManager.login()
                                return
                            }
                        }
                        JumpHelper.jump(bean.jumpType, bean.jumpData, "home")
                    }

                    else -> {

                    }
                }
            }
        }

        private fun sendProductClick(bean: HomeProductItemBean, index: Int) {
            val data = JSONObject()
            // putOpt skips null values, so a missing field leaves its key out instead of failing.
            try {
                data.putOpt("belong_module", modelId)
                data.putOpt("module_inner_rank", index)
                data.putOpt("commodity_spu_id", bean.spuId.toString())
                data.putOpt("commodity_name", bean.name ?: "")
                data.putOpt("commodity_current_price", bean.finalPrice)
            } catch (e: Exception) {
                Log.e(TAG, "error occured in onSensorEvent: ${e.message}")
            }
            // The event is sent even if filling the payload threw, carrying whatever keys were set
            // before the error.
            SensorsTracker.track2("HomeCommodityClick", data)
        }
    }

}
