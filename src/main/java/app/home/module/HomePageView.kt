/*
 * Home page screen. On binding it adds the loading, search and login views as decorations, wires
 * the search view and the retry button to the HomeModel, posts the popup ad and starts the first
 * load. Loading callbacks drive the loading view, and a type 1 event refreshes the login view and
 * posts a home refresh.
 */
package app.home.module

import android.view.View
import androidx.databinding.ViewDataBinding
import app.analytics.SensorsTracker
import app.callback.Result
import app.event.EventBean
import app.ui.base.BaseBindingActivity
import app.home.ui.HomeLoginView
import app.home.ui.HomeSearchView
import store.main.MainState
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.main.R
import com.mivarex.store.project.home.HomeAdDialog
import com.mivarex.store.project.home.HomeModel

class HomePageView : BaseBindingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.layout_main_home
    }

    val homeModel: HomeModel = createViewModel(HomeModel::class.java)

    override fun onEvent(eventState: EventBean?, data: Result<*>?) {
        // Event type 1 updates the login view's visibility and posts refreshRunnable, so the
        // refresh runs as a posted task rather than inside this callback.
        if (eventState?.type == 1) {
            homeLoginView.updateVisibility()
            postTask(refreshRunnable, false)
        }
        super.onEvent(eventState, data)
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            SensorsTracker.track2("HomePageView")
        }
    }

    override fun onBindingCreated(binding: ViewDataBinding) {

        mRootLayout.addDecoration(loadingView, 999)
        val homeSearchView = HomeSearchView(mRootLayout)
        mRootLayout.addDecoration(homeSearchView.view, 666)
        homeLoginView = HomeLoginView(mRootLayout)
        mRootLayout.addDecoration(homeLoginView.view, 777)

        homeModel.searchListener = homeSearchView

        loadingView.setRetryClick { reLoadData() }

        // The ad is shown from a posted task after the views are added, not directly in this
        // method.
        postTask({
            showHomeAd()
        },false)

        binding.setVariable(MainState.STATE_LOADING, homeModel)
        homeModel.bindView(this)
        homeModel.loadHome()
    }

    private val loadingView = BSLoadingView(context)

    private lateinit var homeLoginView: HomeLoginView

    override fun hideLoading(isSuccess: Boolean, code: Int, msg: String?) {
        checkVisibility {
            run {
                if (isSuccess) {
                    hide()
                } else {
                    showError(code)
                }
            }
        }
    }

    override fun showLoading2(src: Any?) {
        checkVisibility {
            showLoading()
        }
    }

    /**
     * Runs the block only while the loading view is visible; once it is no longer visible, later
     * loading or error calls change nothing.
     */
    private fun checkVisibility(deal: BSLoadingView.() -> Unit) {
        loadingView.run {
            if (visibility == View.VISIBLE) {
                deal.invoke(this)
            }
        }
    }

    private fun reLoadData() {
        homeModel.loadHome()
    }

    private fun showHomeAd() {
        val detailBean = HomeDetailLoader.statsHelper.getCurrentAd()
        // No current ad means no dialog; markShown is called after show so the preloader records
        // this ad as displayed.
        detailBean ?: return
        HomeAdDialog(context).apply {
            manager = customWindowManager
            setData(detailBean)
            show()
        }.also {
            HomeDetailLoader.statsHelper.markShown()
        }
    }

    private val refreshRunnable = Runnable {
        refreshHome()
    }

    private fun refreshHome() {
        homeModel.refreshIfNeeded()
    }

}
