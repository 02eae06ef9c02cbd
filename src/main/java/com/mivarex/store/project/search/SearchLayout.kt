/*
 * Runs the search screen, binding SearchModel into the layout as the state variable. As
 * PageActions, it receives showLoading2 and hideLoading calls that drive the loading view. Its
 * reloadData opens a confirmation dialog for clearing search history. onBindingCreated sets the
 * retry handler, loads hot words, applies any preselected hot word and attaches the view model, in
 * that order. History is saved each time the screen stops.
 */
package com.mivarex.store.project.search

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.databinding.ViewDataBinding
import app.timer.ClickHandler
import app.timer.ViewUtils
import app.ui.base.BaseBindingActivity
import app.binding.BR
import app.pageactions.PageActions
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.data.response.SearchHotWordBean
import com.mivarex.store.main.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SearchLayout : BaseBindingActivity(), PageActions {
    private val loadingView: BSLoadingView = find(R.id.loadingView)
    private val viewModel = createViewModel(SearchModel::class.java)
    /**
     * The dialog is built on the first reloadData call and the same instance is reused afterwards.
     */
    private val delDialog by lazy {
        BottomTipDialog(context).apply{
            btnCancel.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            tvContent.apply {
                gravity = Gravity.CENTER
                visibility = View.VISIBLE
                text = this@SearchLayout.context.getString(R.string.search_history_clear_tip)
            }

            tvTitle.visibility=View.GONE

            btnConfirm.apply {
                setTextColor(Color.WHITE)
                text = this@SearchLayout.context.getString(R.string.confirm)
                // Confirm closes the dialog first and then asks the view model to clear history.
                setOnClickListener {
                    dismiss()
                    viewModel.clearHistory()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            btnCancel.text = this@SearchLayout.context.getString(R.string.cancel)
            setManager(customWindowManager)
        }
    }

    /**
     * On failure, the error for the given code is shown, and the retry click set in
     * onBindingCreated can start a search again.
     */
    override fun hideLoading(success: Boolean, code: Int, message: String?) {
        if (success) {
            loadingView.hide()
        } else {
            loadingView.showError(code)
        }
    }

    override fun showLoading2(param: Any?) {
        loadingView.showLoading()
    }

    /**
     * On this screen reloadData does not reload anything, and only opens the clear-history dialog.
     */
    override fun reloadData() {
        delDialog.show()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.layout_search

    override fun onBindingCreated(binding: ViewDataBinding) {
        binding.setVariable(BR.state, viewModel)
        loadingView.setRetryClick(object : ClickHandler() {
            override fun onClick(view: View?) {
                loadingView.showLoading()
                // A retry shows the spinner again and repeats the search with the "retry" source
                // label.
                viewModel.search(from = "retry")
            }
        })
        viewModel.reloadHotWords()
        // Hidden right after reloadHotWords is called. Success or failure is shown later through
        // hideLoading.
        loadingView.hide()
        // The hot word passed in under PARAMS_SELECT is handed to the view model and may be null.
        viewModel.setSelectedHotWord(getViewParams().getParcelable<SearchHotWordBean>("PARAMS_SELECT"))
        viewModel.attachView(this)
        // The keyboard opens after a 200 ms delay, and the input view is looked up again inside
        // the posted runnable.
        find<View>(R.id.etInput)?.postDelayed({ ViewUtils.showKeyboard(find(R.id.etInput)) }, 200)
    }

    override fun onStop() {
        super.onStop()
        // History is saved whenever the screen leaves the foreground, not only when it is
        // destroyed.
        viewModel.saveHistory()
    }
}
