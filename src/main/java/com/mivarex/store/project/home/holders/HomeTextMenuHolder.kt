/*
 * Uses the given RecyclerView as a grid of text menu entries for one home module. onBindData
 * copies the module's items into menuItems, sets padding and column count from HomeMenusBean, and
 * refreshes the adapter. The adapter's bind and click code read the entry for a position from that
 * same menuItems list. Tapping an entry that needs login opens login when signed out, and
 * otherwise jumps through JumpHelper with source "home".
 */
package com.mivarex.store.project.home.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.analytics.JumpHelper
import app.account.AccountManager
import com.mivarex.store.data.response.HomeMenuItemBean
import com.mivarex.store.data.response.HomeMenusBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.main.R
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager

class HomeTextMenuHolder(rvMenu: RecyclerView) : HomeItemBaseHolder(rvMenu) {

    /**
     * Kept so init and onBindData can set its layout manager, adapter and padding.
     */
    private val menuRecycler = rvMenu
    private val layoutManager = SafeGridLayoutManager(itemView.context, 4)
    /**
     * The adapter is given this same list, and bind and clicks read it with getOrNull, so a
     * position outside the list does nothing instead of throwing.
     */
    private val menuItems  : ArrayList<HomeMenuItemBean> = ArrayList()
    private var menuBean: HomeMenusBean? = null
    private val menuAdapter = RecyclerViewAdapter<HomeMenuItemBean>()
        .setViewHolderFactory(object : ViewBinder {
            override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
                return ItemHolder(parent as ViewGroup, R.layout.item_home_text_menu_item)
            }

            override fun bind(
                holder: ViewBindingTarget<View>?,
                viewType: Int,
                position: Int,
                data: Any?
            ) {
                (holder?.root as? TextView)?.setTextColor(itemConfig?.getTextColor() ?: Color.BLACK)
                (holder?.root as? TextView)?.text = menuItems.getOrNull(position)?.text
            }
        }).setItemClickListener { position, _ ->
            menuItems.getOrNull(position)?.let {
                // Entries that need login only open the login flow for a signed-out user; the jump
                // is not made in that case.
                if (it.shouldLogin() && !AccountManager.isLoggedIn()) {
                    AccountManager.login()
                } else {
                    JumpHelper.jump(it.jumpType, it.jumpData,"home")
                }
            }
        }

    init {
        menuRecycler.layoutManager = layoutManager
        menuRecycler.adapter = menuAdapter
    }

    override fun onReceiveExtra(item: Any?, position: Int) {
        super.onReceiveExtra(item, position)
        // The extra is passed on to the menu adapter under the same position.
        menuAdapter.putExtra(position, item)
    }

    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeModulesBean && item != menuBean) {
            menuBean = item.formatModelData as? HomeMenusBean
            menuItems.clear()
            (item.formatModelItems as? List<HomeMenuItemBean>)?.let {
                menuItems.addAll(it)
            }
            // The sides always get 12dp and the bottom gets 0. The top gets 10dp only when
            // showVerticalMargin is true, and 0 otherwise.
            if (menuBean?.showVerticalMargin() == true) {
                menuRecycler.setPadding(JumpHelper.dp2px(12).toInt(), JumpHelper.dp2px(10).toInt(), JumpHelper.dp2px(12).toInt(), 0)
            } else {
                menuRecycler.setPadding(JumpHelper.dp2px(12).toInt(), 0, JumpHelper.dp2px(12).toInt(), 0)
            }
            menuAdapter.setDataList(menuItems)
            // The column count comes from the bean, with 4 used when the bean or its count is
            // null; for example, a count of 5 puts five entries per row.
            layoutManager.spanCount = menuBean?.count ?: 4
            menuAdapter.notifyDataSetChanged()
        }
        super.onBindData(item, position)
    }

}
