/*
 * Drives the shopping cart screen: it binds ShoppingCartViewModel to the layout, registers itself
 * as the view model's CartPageActions callback, and draws what the view model asks for. That
 * covers the empty state, the manage toggle, delete masks, confirm dialogs and the load-more
 * footer. A full-screen loading view covers the content until the first successful load. While it
 * is visible, reload requests do a full refresh; after that they only reload cart details. Opening
 * an item's spec loads its goods through GoodsDetailLoader, whose callback opens the spec dialog;
 * a sku picked there is sent back using the remembered selectedItem.
 */
package com.mivarex.store.project.cart

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.databinding.ViewDataBinding
import app.analytics.PageParams
import app.analytics.SensorsTracker
import app.ui.base.BaseBindingActivity
import app.binding.BR
import app.account.AccountManager
import store.cart.callback.CartPageActions
import app.goods.spec.GoodsDetailLoader
import app.goods.spec.SkuItem
import app.goods.spec.SkuListener
import app.callback.Result
import app.event.EventBean
import app.timer.ClickHandler
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSEmptyView
import com.mivarex.store.common.views.BSLoadMoreView
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.data.response.GoodsDetailInfoBean
import com.mivarex.store.data.response.ShoppingCartGoodsItemBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.spec.GoodsSpecDialog
import org.json.JSONObject

class ShoppingCartLayout : BaseBindingActivity(), CartPageActions {

    /**
     * Whether this overlay is visible is read throughout as "first load not yet succeeded", and it
     * picks between the overlay and the base class's own loading feedback.
     */
    private val loadingView = BSLoadingView(context)
    private val viewModel = createViewModel(ShoppingCartViewModel::class.java)
    private val emptyView = find(R.id.emptyView) as BSEmptyView
    private val loadMoreView = find(R.id.loadMore) as BSLoadMoreView
    private val deleteMaskView = find(R.id.delMask) as DeleteItemMaskView


    /**
     * Its listener and attach call are set in onBindingCreated, so showSpecDialog's start call
     * relies on binding having run first.
     */
    private val goodsSpecModel = GoodsDetailLoader()

    /**
     * Built on first use. showConfirmDialog replaces the confirm listener on each call, so only
     * the latest onConfirm runs.
     */
    private val delDialog: BottomTipDialog by lazy {
        val dialog = BottomTipDialog(context)
        dialog.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.tvContent.gravity = Gravity.CENTER
        dialog.tvTitle.visibility = View.GONE
        dialog.setManager(customWindowManager)
        dialog.btnConfirm.setTextColor(Color.WHITE)
        dialog.btnConfirm.text = context.getString(R.string.bsstore_confirm)
        dialog.btnCancel.text = context.getString(R.string.bsstore_cancel)
        dialog
    }

    private val goodsSpecDialog: GoodsSpecDialog by lazy {
        val dialog = GoodsSpecDialog(context, goodsSpecModel)
        dialog.setShowType(4)
        // The view model is asked to swap the remembered item's current sku code for the picked
        // one while keeping its count. Missing codes become empty strings and a missing count
        // becomes 1.
        dialog.setListener(object : SkuListener {
            override fun onSkuSelected(goodsSkuEntity: SkuItem, position: Int, status: Int) {
                viewModel.changeSkuCode(
                    selectedItem?.skuInfo?.skuCode ?: "",
                    goodsSkuEntity.skuCode ?: "",
                    selectedItem?.skuInfo?.count ?: 1
                )

            }

            override fun onSkuStatusChanged(count: Int) {
                Log.i(TAG, "onCountChanged: $count")
            }
        })
        dialog.setManager(customWindowManager)
        dialog
    }
    /**
     * Set by showSpecDialog before loading starts and read when a sku is picked, so it must name
     * the item whose dialog is open.
     */
    private var selectedItem: ShoppingCartGoodsItemBean? = null

    companion object {
        const val TAG = "ShoppingCartLayout"
    }

    override fun getLayoutId(): Int {
        return R.layout.bsstore_cart_layout
    }

    override fun onEvent(event: EventBean?, data: Result<*>?) {
        // Only events of type 1 trigger a reload, using the same overlay rule as onVisibleChanged;
        // every event still reaches the base class afterwards.
        if (event?.type == 1) {
            if (loadingView.visibility == View.VISIBLE) {
                loadingView.showLoading()
                viewModel.refreshCart()
            } else {
                viewModel.loadCartDetails()
            }
        }
        super.onEvent(event, data)
    }

    override fun onBindingCreated(binding: ViewDataBinding) {
        Log.i(TAG, "bindModel")
        binding.setVariable(BR.state, viewModel)
        viewModel.bindView(this)
        titleBar?.let {
            it.leftImage.setAutoCheck(false)
            // The back image is shown only when the host is an Activity.
            if (activity is Activity) {
                it.leftImage.visibility = View.VISIBLE
            } else {
                it.leftImage.visibility = View.GONE
            }
            it.title.text = context.getString(R.string.bsstore_goods_shopping_cart)
            it.rightText.text = context.getString(R.string.bsstore_shopping_cart_manage)
            it.rightText.setAutoCheck(false)
            // The manage button starts hidden; updateCount shows it once at least one valid item
            // exists.
            it.rightText.visibility = View.GONE
            it.rightText.setOnClickListener(object : ClickHandler() {
                override fun onSingleClick(v: View?) {
                    // The label follows the edit state that the toggle returns: the complete label
                    // while editing, and the manage label otherwise.
                    if (viewModel.toggleEditMode()) {
                        it.rightText.text = context.getString(R.string.bsstore_complete)
                    } else {
                        it.rightText.text = context.getString(R.string.bsstore_shopping_cart_manage)
                    }
                }
            })
        }

        // The overlay is placed over the content and shown at once, so the first cart load runs
        // beneath it.
        contentView.addDecoration(loadingView, 999)
        loadingView.setRetryClick(this::onRetryClick)
        loadingView.showLoading()
        goodsSpecModel.setListener(this::onModelLoaded).attach(activity)
        goodsSpecModel.setFilterEnabled(true);
        // The empty view's button acts as a login button; updateCount makes it visible only when
        // the user is logged out.
        emptyView.btnRetry.text = context.getString(R.string.bsstore_goods_goto_login)
        emptyView.btnRetry.setOnClickListener(this::onLoginClick)
    }

    private fun onRetryClick(v: View) {
        // A retry from the overlay's error state always does a full refresh, not a details-only
        // reload.
        loadingView.showLoading()
        viewModel.refreshCart()
    }

    override fun onVisibleChanged(visibility: Boolean) {
        super.onVisibleChanged(visibility)
        Log.i(TAG, "onVisibleChanged-${visibility}");
        if (visibility) {
            // A page view is reported on every change to visible, before any reload starts.
            reportPageView()
            if (loadingView.visibility == View.VISIBLE) {
                loadingView.showLoading()
                viewModel.refreshCart()
            } else {
                viewModel.loadCartDetails()
            }
        }
    }

    // Reloads the goods details of the item; the spec dialog opens once loading succeeds
    override fun showSpecDialog(itemBean: ShoppingCartGoodsItemBean) {
        showLoading2(null)
        selectedItem = itemBean
        // Zeroing the kept selection makes the following load select this item's sku rather than
        // the one picked last time.
        goodsSpecModel.goodsState.skuId = 0L
        goodsSpecModel.selectSku(0, itemBean.skuInfo?.skuId ?: 0L)
        goodsSpecModel.start()
    }

    private fun onModelLoaded(success: Boolean, errorCode: Int, result: ApiResultBean<GoodsDetailInfoBean>?, errorMsg: String?) {
        // On failure the error is shown and the dialog stays closed; selectedItem keeps the item
        // anyway.
        hideLoading(success, errorCode, errorMsg)
        if (success) {
            goodsSpecDialog.show()
        }
    }

    private fun onLoginClick(v: View) {
        AccountManager.login()
    }

    private fun reportPageView() {
        val map = JSONObject()
        // A pending source page is reported once and then cleared
        val page = if (PageParams.secondary.isNotEmpty()) {
            val secondary = PageParams.secondary
            PageParams.clearSecondary()
            secondary
        } else "导航栏"
        map.putOpt("antecedent_page", page)
        SensorsTracker.track2("AddCartPageView", map)
    }

    override fun showDeleteMask(itemView: View, onConfirm: View.OnClickListener) {
        deleteMaskView.show(itemView, onConfirm)
    }

    override fun showConfirmDialog(messageRes: Int, onConfirm: View.OnClickListener) {
        delDialog.tvContent.text = context.getString(messageRes)
        // Dismissing before the callback runs means the dialog is already closed when onConfirm
        // acts.
        delDialog.btnConfirm.setOnClickListener {
            delDialog.dismiss()
            onConfirm.onClick(it)
        }
        delDialog.show()
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun hideLoading(success: Boolean, errCode: Int, errMsg: String?) {
        // While the overlay is up, success hides it and failure shows the error code with retry.
        // Once the overlay is hidden, the base class handles feedback, such as for spec loads.
        if (loadingView.visibility == View.VISIBLE) {
            if (success) {
                loadingView.hide()
            } else {
                loadingView.showError(errCode)
            }
        } else {
            super.hideLoading(success, errCode, errMsg)
        }
    }

    override fun showLoading2(params: Any?) {
        // This uses the same overlay-or-base rule as hideLoading, so a show and the hide that
        // follows it go to the same indicator.
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.showLoading()
        } else {
            super.showLoading2(params)
        }
    }

    override fun updateCount(validCount: Int, invalidCount: Int) {
        // For example, 0 valid and 2 invalid items hide the empty view but also hide the manage
        // button, because only validCount controls that button.
        if (validCount + invalidCount > 0) {
            emptyView.visibility = View.GONE
        } else {
            if (AccountManager.isLoggedIn()) {
                emptyView.tvHint.text = context.getString(R.string.bsstore_shopping_cart_empty)
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                emptyView.btnRetry.visibility = View.INVISIBLE
            } else {
                emptyView.tvHint.text = context.getString(R.string.bsstore_shopping_cart_not_login)
                emptyView.btnRetry.visibility = View.VISIBLE
            }
            emptyView.visibility = View.VISIBLE
        }
        if (validCount > 0) {
            titleBar?.rightText?.visibility = View.VISIBLE
        } else {
            titleBar?.rightText?.visibility = View.GONE
        }
    }

    override fun onRecommendLoaded(hasMore: Boolean, count: Int) {
        // Zero resets the bottom view to its initial state. Any other value shows the completed
        // state, and its enabled flag follows hasMore.
        if (count == 0) {
            loadMoreView.onInit()
        } else {
            loadMoreView.onComplete(hasMore)
        }
        // startLoadMore reads this flag to decide whether another page may load.
        loadMoreView.isEnabled = hasMore
    }

    override fun startLoadMore(): Boolean {
        var canLoad = false
        // The first call, while the footer is still GONE, always shows it and allows loading
        // whatever the flag is. Later calls allow loading only while enabled; for example, after
        // onRecommendLoaded(false, 5) they return false.
        if (loadMoreView.visibility == View.GONE) {
            loadMoreView.visibility = View.VISIBLE
            loadMoreView.onLoading()
            canLoad = true
        } else {
            if (loadMoreView.isEnabled) {
                loadMoreView.onLoading()
            }
            canLoad = loadMoreView.isEnabled
        }
        return canLoad
    }

    override fun dismissPopup() {
        // This hides the mask opened by showDeleteMask.
        deleteMaskView.hide()
    }
}

/** 标题栏按钮点击时不切换选中状态（autoCheck 为 false 时清掉选中） */
private fun View.setAutoCheck(autoCheck: Boolean) {
    // Passing true leaves the current selection unchanged.
    if (!autoCheck) isSelected = false
}
