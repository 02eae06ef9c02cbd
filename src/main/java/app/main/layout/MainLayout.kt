/*
 * Hosts the four bottom tabs of the main screen and the page behind each one. onCreate registers
 * one page per name in tabTitles with pageSwitcher, which builds each page through createPage,
 * then binds tabItems to a four-column tab row. A tab click, or a PARAMS_INDEX sent to
 * onParamChanged, goes through selectTab, which shows the page and moves the select flag. Each
 * time the screen becomes visible it checks for updates and follows a stored deeplink once. On the
 * first showing, the agreement dialog may run before the update flow.
 */
package app.main.layout

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agreement.AgreementUtil
import app.analytics.JumpHelper.jumpDeeplink
import app.callback.ResultCallback
import app.callback.ViewBindingTarget
import app.callback.ViewBinder
import store.category.page.CategoryPageView
import app.fragment.FragmentFactory
import app.home.module.HomePageView
import app.mine.layout.MinePageView
import app.network.config.AppConfig
import app.network.config.LogLevel
import app.router.FragmentUtils
import app.prefs.SharedPrefs
import app.fragment.FragmentSwitcher
import app.toast.Toaster
import app.ui.base.BaseLoadingActivity
import app.update.UpdateManager
import com.mivarex.store.main.R
import com.mivarex.store.project.cart.ShoppingCartLayout
import com.mivarex.store.project.main.MainTabItemHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.support.base.CompatContainerFragment

class MainLayout : BaseLoadingActivity() {

    /**
     * Index of the tab whose item currently has select set; selectTab reads it to clear the old
     * item before replacing it.
     */
    private var selectedIndex = 0

    /**
     * Time in ms of the back press that last showed the exit toast; stays 0 until the first one.
     */
    private var lastBackTime:Long = 0

    private val tabTitles = AppConfig.tabNames

    /**
     * Holds one fragment per tab title inside R.id.flReplace; FragmentFactory calls createPage
     * with the title to build it.
     */
    private val pageSwitcher =
        FragmentSwitcher(
            FragmentUtils.getSupportFragmentManagerOf(container),
            FragmentFactory{ createPage(it) }
        )

    private val tabAdapter = RecyclerViewAdapter<MainBottomItem>()
        .setViewHolderFactory(MainTabFactory())
        .setItemClickListener { pos, _ -> selectTab(pos) }

    /**
     * The order must match tabTitles, because selectTab uses the same index into both lists.
     */
    private val tabItems = arrayListOf(
        MainBottomItem(context.getString(R.string.main_tab_home), R.raw.bottom_home),
        MainBottomItem(context.getString(R.string.main_tab_classify), R.raw.bottom_classify),
        MainBottomItem(context.getString(R.string.main_tab_shopping_cart), R.raw.bottom_cart),
        MainBottomItem(context.getString(R.string.main_tab_mine), R.raw.bottom_mine),
    )

    private val tabView: RecyclerView = find(R.id.rvBottom)

    /**
     * Lets onVisibleChanged offer the agreement dialog only on its first visible call.
     */
    private var firstShow = true

    /**
     * Finds the page class by the title's position among the first four tabTitles and wraps it in
     * a CompatContainerFragment through the bundle keys; a title matching none of them gives null.
     */
    private fun createPage(title: String): Fragment? {
        var cls: Class<*>? = null
        if (title == tabTitles[0]) {
            cls = HomePageView::class.java
        } else if (title == tabTitles[1]) {
            cls = CategoryPageView::class.java
        }  else if (title == tabTitles[2]) {
            cls = ShoppingCartLayout::class.java
        }else if (title == tabTitles[3]) {
            cls = MinePageView::class.java
        }
        var fragment: Fragment? = null
        if (cls != null) {
            val extras = Bundle()
            extras.putSerializable("target_view_class", cls)
            extras.putSerializable("target_container_class", CompatContainerFragment::class.java)
            fragment = FragmentUtils.getOrCreateCompatContainer(extras)
        }
        return fragment
    }

    override fun getLayoutId() = R.layout.layout_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Four columns put the four tab items side by side in one row.
        tabView.layoutManager = GridLayoutManager(context, 4)
        for (title in tabTitles) {
            pageSwitcher.add(R.id.flReplace, title)
        }
        pageSwitcher.show(tabTitles[0])
        tabAdapter.setDataList(tabItems)
        tabView.adapter = tabAdapter
        // selectedIndex is already 0 here, so this only marks item 0 as selected and refreshes it.
        selectTab(0)
    }

    override fun onParamChanged(newParams: Bundle?) {
        super.onParamChanged(newParams)
        // A missing bundle or key gives -1, which selectTab ignores.
        selectTab(newParams?.getInt("PARAMS_INDEX", -1) ?: -1)
    }

    override fun onVisibleChanged(visible: Boolean) {
        UpdateManager.checkVersionIfDue()
        super.onVisibleChanged(visible)
        if (visible) {
            // The stored deeplink is cleared before the jump, so it is followed once rather than
            // on every later return to this screen.
            SharedPrefs.getString(LogLevel.levelMinusTwo)?.takeIf { it.isNotEmpty() }?.let {
                SharedPrefs.putValue(LogLevel.levelMinusTwo, null)
                jumpDeeplink(it, "首页deeplink")
            }
            if (firstShow) {
                firstShow = false
                // If showUpdateDialog returns true, askMigration waits for the onPolicyAgreed
                // callback; otherwise it runs at once.
                if (!AgreementUtil.showUpdateDialog(currentActivity) {
                        onPolicyAgreed(it)
                    }) {
                    askMigration()
                }
            } else {
                askMigration()
            }

        }
    }

    /**
     * Resumes the update flow and installs policyListener, so a later result resumes it again.
     */
    private fun askMigration() {
        UpdateManager.resumeUpdate(currentActivity, true)
        UpdateManager.resultLister = policyListener
    }

    @SensorsDataInstrumented
    private fun onPolicyAgreed(it: View) {
        Log.i(TAG, "policy update agreed")
        askMigration()
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    private val policyListener: ResultCallback<Uri> = ResultCallback { ret, uri ->
        UpdateManager.resumeUpdate(currentActivity, true)
    }

    override fun isSwipeEnabled() = false

    private fun selectTab(index: Int) {

        // getOrNull turns -1, or any index past the end of tabTitles, into a no-op.
        val title = tabTitles.getOrNull(index)
        if (title != null) {
            pageSwitcher.show(title)
            // The new item is marked first, and the old one is cleared only when it differs, so
            // reselecting tab 2 just refreshes item 2.
            tabItems[index].select = true
            tabAdapter.notifyItemChanged(index)
            if (index != selectedIndex) {
                tabItems[selectedIndex].select = false
                tabAdapter.notifyItemChanged(selectedIndex)
                selectedIndex = index
            }
        }
    }

    override fun onBackPressed(): Boolean {
        if (!close()) {
            // This applies only when close() returns false. A press more than 2 s after the last
            // toast shows the toast again and is consumed, and a press within 500 ms of it is also
            // consumed. A press between 500 ms and 2 s after it goes to super.onBackPressed; for
            // example, a toast at t=0 and a press at t=1200.
            if (System.currentTimeMillis() - lastBackTime > 2000L) {
                Toaster.showText(context.getString(R.string.click_one_more_to_exit_app))
                lastBackTime = System.currentTimeMillis()
                return true
            } else if (System.currentTimeMillis() - lastBackTime < 500L) {
                return true
            }
        }
        return super.onBackPressed()
    }


    private class MainTabFactory : ViewBinder {
        override fun create(
            parent: View?,
            viewType: Int
        ): ViewBindingTarget<View> {
            // Every tab item is a MainTabItemHolder built on the parent cast to ViewGroup.
            return MainTabItemHolder(parent as ViewGroup)
        }

        override fun bind(
            holder: ViewBindingTarget<View>?,
            viewType: Int,
            position: Int,
            bean: Any?
        ) {
        }
    }

    companion object{
        const val TAG = "MainLayout"
    }

}
