/*
 * Shows a module title row whose text, gravity and visible "more" link come from a HomeTitleBean,
 * with the text color taken from itemConfig. Clicking "more" applies the same login check as the
 * text menu before jumping through JumpHelper.
 */
package com.mivarex.store.project.home.holders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.timer.ClickHandler
import app.analytics.JumpHelper
import app.account.AccountManager
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.data.response.HomeTitleBean
import com.mivarex.store.main.R

class HomeTitleHolder(parent: ViewGroup) :
    HomeItemBaseHolder(parent, R.layout.item_home_title) {
    private val titleView = findView(R.id.tvTitle) as TextView
    private val moreView = findView(R.id.tvMore) as TextView
    /**
     * The click listener reads this field, so it always acts on the last bound bean. While it is
     * null, clicks do nothing.
     */
    private var titleBean: HomeTitleBean? = null

    init {
        moreView.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                titleBean?.let {
                    if (it.shouldLogin() && !AccountManager.isLoggedIn()) {
                        AccountManager.login()
                    } else {
                        JumpHelper.jump(it.jumpType, it.jumpData, "home")
                    }
                }
            }
        })
    }

    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeModulesBean) {
            // If the data is not a HomeTitleBean, the field becomes null, the views keep their
            // earlier content and "more" clicks stop acting.
            titleBean = item.formatModelData as? HomeTitleBean
            titleBean?.let {
                titleView.text = it.title
                titleView.gravity = it.textGravity
                if (it.showMore()) {
                    moreView.visibility = View.VISIBLE
                } else {
                    moreView.visibility = View.GONE
                }
                // Black is used when itemConfig is null.
                titleView.setTextColor(itemConfig?.getTextColor() ?: Color.BLACK)
            }

        }
        // The base class gets every item, whatever its type.
        super.onBindData(item, position)
    }
}
