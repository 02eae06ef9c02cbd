/*
 * Runs the order confirmation screen. When binding is created, it attaches the view model, reads
 * the purchase request from the view params, loads it into the model and starts a checkout
 * refresh. The model calls back through the OrderCouponView methods to switch loading states, show
 * coupons or hand over a new order code. A loading view added as a top-bar decoration handles
 * loading calls while it is visible, and the base activity handles them otherwise. Coupon picks go
 * from the dialog back into the model.
 */
package com.mivarex.store.project.confirm

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import app.binding.BR
import app.order.coupon.OrderCouponView
import app.ui.base.BaseBindingActivity
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.data.response.CouponItemBean
import com.mivarex.store.data.response.OrderCodeBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.confirm.dialog.OrderCouponDialog
import com.mivarex.store.util.GoodsRouteUtil
import app.router.IntentRouter
import app.timer.ClickHandler
import app.toast.Toaster

class OrderConfirmLayout : BaseBindingActivity(), OrderCouponView {

    private val model = createViewModel(OrderConfirmModel::class.java)
    private val loadingView = BSLoadingView(context)
    /**
     * Built on first use, so the dialog is created only once coupons are shown.
     */
    private val couponDialog by lazy {
        OrderCouponDialog(context).also {
            it.setConfirmListener { _, item ->
                model.selectCoupon(item)
            }
            it.manager = customWindowManager
        }
    }

    override fun hideLoading(isSucceed: Boolean, errCode: Int, errMsg: String?) {
        // While the overlay is visible, a failure keeps it up showing the error code with its
        // retry action.
        if (loadingView.visibility == View.VISIBLE) {
            if (isSucceed) {
                loadingView.hide()
            } else {
                loadingView.showError(errCode)
            }
        } else {
            super.hideLoading(isSucceed, errCode, errMsg)
        }
    }

    override fun showLoading2(data: Any?) {
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.showLoading()
        } else {
            super.showLoading2(data)
        }
    }

    override fun showOrderCode(order: OrderCodeBean) {
        // Pops this screen before routing to payment with the new order id.
        IntentRouter.forContext(context).pop()
        GoodsRouteUtil.jumpToPay(context, order.orderId)
    }

    override fun getLayoutId(): Int {
        return R.layout.bsstore_confirm_layout
    }

    override fun onBindingCreated(binding: ViewDataBinding) {
        model.attachView(this)

        binding.setVariable(BR.model, model)
        topBarHost.topBar?.title?.text = context.getString(R.string.bsstore_confirm_fill_in_the_order)
        topBarHost.addDecoration(loadingView, 999)
        // Retry refreshes the checkout only and does not reload the purchase request.
        loadingView.setRetryClick(object : ClickHandler() {
            override fun onClick(v: View?) {
                model.refreshCheckout()
            }

        })

        val purchaseReq = viewParams.getParcelable<PurchaseCalculationReq>("PARAMS_SELECT")

        // The request is loaded into the model before the first checkout refresh runs.
        model.reloadPurchase(purchaseReq)
        model.refreshCheckout()
    }

    override fun showCoupons(coupons: List<CouponItemBean>?, selectedId: Long?) {
        // Both a null list and an empty list show a toast instead of the dialog.
        if (coupons.isNullOrEmpty()) {
            Toaster.showResource(R.string.bsstore_confirm_no_usable_coupon)
        } else {
            couponDialog.setData(coupons, selectedId)
            couponDialog.show()
        }
    }
}
