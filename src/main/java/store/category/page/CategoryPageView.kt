/*
 * Hosts the category page: it binds GoodsClassifyModel as the layout's state variable, registers
 * itself with the model as the HotWordsView, and lays a loading overlay over the root layout. The
 * overlay's visibility acts as the page's load flag: reloading on becoming visible and the model's
 * loading callbacks only act while it is still shown, so once a successful load hides it, later
 * loads leave it alone.
 */
package store.category.page

import android.view.View
import androidx.databinding.ViewDataBinding
import app.binding.BR
import app.analytics.SensorsTracker
import app.ui.base.BaseBindingActivity
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.data.response.SearchHotWordBean
import com.mivarex.store.main.R
import com.mivarex.store.project.classify.GoodsClassifyModel
import com.mivarex.store.view.BsSearWordSwitcher

class CategoryPageView : BaseBindingActivity(), HotWordsView {
    private val viewModel = createViewModel(GoodsClassifyModel::class.java)
    private val loadingView = BSLoadingView(context)
    private val searchSwitcher = find<BsSearWordSwitcher>(R.id.tsWords)
    override fun getLayoutId(): Int {
        return R.layout.layout_main_classify
    }

    override fun isLazyLoad(): Boolean {
        return false
    }

    override fun onBindingCreated(binding: ViewDataBinding) {
        binding.setVariable(BR.state, viewModel)
        viewModel.attachView(this)
        rootLayout.addDecoration(loadingView, 999)
        loadingView.setRetryClick { view ->
            viewModel.reload()
        }
        searchSwitcher.setFrom("分类")
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // A page that comes back into view while the overlay is still up, because no load has
        // hidden it yet, asks the model to load again.
        if (visible && loadingView.visibility == View.VISIBLE) {
            viewModel.reload()
        }
        if(visible) {
            SensorsTracker.track2("CategoryPageView")
        }
    }

    override fun hideLoading(success: Boolean, errorCode: Int, errorMessage: String?) {
        // On success the overlay is hidden; on failure it switches to its error state for
        // errorCode.
        if (loadingView.visibility == View.VISIBLE) if (success) {
            loadingView.hide()
        } else {
            loadingView.showError(errorCode)
        }
    }

    override fun showLoading2(loadType: Any?) {
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.showLoading()
        }
    }

    override fun setHotWords(list: List<SearchHotWordBean?>?) {
        searchSwitcher.setWords(list)
    }
}
