/*
 * Shows a module of navigation icons in a grid whose column count comes from the module data.
 * onBindData rebuilds the item list, applies padding and column count, then refreshes the adapter.
 * A tap opens the item's jump target, or starts login when the item requires it and the user isn't
 * logged in, and logs an analytics event in both cases. Extras received by this holder are also
 * passed on to the adapter.
 */
package com.mivarex.store.project.home.holders

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.analytics.forwardTypeLabel
import app.account.AccountManager
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import com.mivarex.store.data.response.HomeMenuItemBean
import com.mivarex.store.data.response.HomeMenusBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.main.R
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import org.json.JSONObject

class HomeImageMenuHolder(private val rvMenu: RecyclerView) : HomeItemBaseHolder(rvMenu) {

    private val TAG = "HomeImageMenuHolder"

    /**
     * Every menu item uses the same holder and layout; the view type is ignored.
     */
    class HomeImageMenuHolderFactory: ViewBinder  {
        override fun create(itemView: View?, viewType: Int): ViewBindingTarget<View>? {
            return HomeImageMenuItemHolder(itemView as ViewGroup, R.layout.item_home_image_menu_item) as ViewBindingTarget<View>
        }

        override fun bind(
            holder: ViewBindingTarget<View>?,
            viewType: Int,
            position: Int,
            data: Any?
        ) {

        }
    }

    private var menuBean: HomeMenusBean? = null
    /**
     * Starts at 4 columns; onBindData replaces this with the module's count.
     */
    private val layoutManager = SafeGridLayoutManager(itemView.context, 4)
    private val menuItems: ArrayList<HomeMenuItemBean> = ArrayList()
    private val adapter = RecyclerViewAdapter<HomeMenuItemBean>()
        .setViewHolderFactory(HomeImageMenuHolderFactory())
        .setItemClickListener { index, view ->
            onItemClick(this, index, view)
        }

    init {
        rvMenu.layoutManager = layoutManager
        rvMenu.adapter = adapter
    }

    /**
     * getOrNull makes taps outside menuItems a no-op. This reads menuItems rather than the
     * adapter, so both must keep the same order.
     */
    private fun onItemClick(holder: HomeImageMenuHolder, index: Int, view: View?) {
        val menuBean = holder.menuItems.getOrNull(index)
        if(menuBean != null) {
            if (menuBean.shouldLogin() && !AccountManager.isLoggedIn()) {
                AccountManager.login()
            } else {
                JumpHelper.jump(menuBean.jumpType, menuBean.jumpData, "home")
            }
            // the click is tracked even when a login was requested instead of the jump
            holder.sendMenuClick(menuBean, index+1)
        }
    }
    private fun sendMenuClick(menuBean: HomeMenuItemBean, index: Int) {
        val data = JSONObject()
        try {
            // index arrives already 1-based from onItemClick.
            data.putOpt("module_inner_rank", index)
            data.putOpt("click_content", menuBean.text ?: "")
            // forwardTypeLabel maps the jump type to the label stored in the event.
            data.putOpt("forward_type", forwardTypeLabel(menuBean.jumpType))
            data.putOpt("forward_url", menuBean.jumpData ?: "")
        } catch (e: Exception) {
            Log.e(TAG, "error occured in onSensorEvent: ${e.message}")
        }
        SensorsTracker.track2("HomeNavigationIconClick", data)
    }

    override fun onReceiveExtra(any: Any?, position: Int) {
        super.onReceiveExtra(any, position)
        // The same extra object, such as a listener, is passed on to the adapter under this
        // holder's position.
        adapter.putExtra(position, any)
    }

    override fun onBindData(any: Any?, position: Int) {
        if (any != menuBean && any is HomeModulesBean) {
            val modelData = any.formatModelData
            // menuBean is null when the module data isn't a HomeMenusBean. The top padding then
            // falls back to 0 and the grid falls back to 4 columns.
            menuBean = if (modelData is HomeMenusBean) modelData else null
            menuItems.clear()
            val list = any.formatModelItems
            if(list != null){
                // Unchecked cast: every element is assumed to be a HomeMenuItemBean.
                menuItems.addAll(list as List<HomeMenuItemBean>)
            }

            // Horizontal padding is always 12dp; the 10dp top padding is added only when the menu
            // asks for a vertical margin.
            if(menuBean?.showVerticalMargin() == true){
                rvMenu.setPadding(JumpHelper.dpToPx(12).toInt(), JumpHelper.dpToPx(10).toInt(),
                    JumpHelper.dpToPx(12).toInt(), 0)
            }else{
                rvMenu.setPadding(JumpHelper.dpToPx(12).toInt(), 0,
                    JumpHelper.dpToPx(12).toInt(), 0)
            }
            adapter.setDataList(menuItems)
            // The span count must be set before the refresh so items lay out in the new
            // column count.
            layoutManager.spanCount = (menuBean?.count ?: 4)
            adapter.notifyDataSetChanged()
        }
        super.onBindData(any, position)
    }

}
