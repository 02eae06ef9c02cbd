/*
 * Loads the order's payment options, lists them with the first one preselected, and requests
 * payment parameters for the selected row when pay is tapped. Two RetrofitRequest loaders attached
 * to the page's host drive this: methodLoader fills the list or shows a retryable error, and
 * infoLoader hands its result to WeChat or Alipay. The stored PaymentMethodBean lets the WeChat
 * row be recognized by its URL, and a later payment-result event closes the page with RESULT_OK.
 */
package app.pay.entity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.Result
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.event.EventBean
import app.pay.PaymentHelper
import app.request.retrofit.RetrofitRequest
import app.router.IntentRouter
import app.shop.core.feature.pay.entity.PaymentMethodItemEntity
import app.store.api.shop.HomeApi
import app.timer.ClickHandler
import app.toast.Toaster
import app.ui.base.BaseLoadingActivity
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import com.mivarex.store.R
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSLoadingView
import com.mivarex.store.data.request.PaymentMethodReq
import com.mivarex.store.data.request.PaymentSelectReq
import com.mivarex.store.data.response.PaymentInfoBean
import com.mivarex.store.data.response.PaymentMethodBean
import com.mivarex.store.project.pay.method.PaymentMethodHolder
import app.network.config.ApiServiceFactory

/**
 * 收银台：按订单（PARAMS_ID）列出支付方式（微信、支付宝、花呗分期），取支付参数后经 PaymentHelper 拉起支付；
 * 支付结果事件（PaymentHelper.RESULT_*）以 PARAMS_SUCCESS、PARAMS_CALL_BACK 返回给打开它的页面。
 */
class PaymentSelectPage : BaseLoadingActivity() {
    class PaymentHolderFactory : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> = PaymentMethodHolder(parent as ViewGroup)

        override fun bind(target: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {}
    }

    private val totalView: TextView = find(R.id.tvTotal)
    private val recyclerView: RecyclerView = find(R.id.rvPayment)
    private val loadingView = BSLoadingView(context)
    private val adapter: RecyclerViewAdapter<PaymentMethodItemEntity> = RecyclerViewAdapter()
    private var methods: PaymentMethodBean? = null

    /**
     * The listener unwraps Data, so onMethods gets a null bean both on failure and when Data is
     * missing.
     */
    private val methodLoader = RetrofitRequest<PaymentMethodReq, ApiResultBean<PaymentMethodBean>> { req: PaymentMethodReq ->
        ApiServiceFactory.getService(HomeApi::class.java).getPaymentUrl(req)
    }.setListener { success: Boolean, code: Int, response: ApiResultBean<PaymentMethodBean>?, _: String? -> onMethods(success, code, response?.Data) }
        .attach(host)

    /**
     * The loader's data is the selected row, which onPaymentInfo reads back to compare its url
     * with the WeChat URL.
     */
    private val infoLoader = RetrofitRequest<PaymentMethodItemEntity, ApiResultBean<PaymentInfoBean>> { item: PaymentMethodItemEntity ->
        ApiServiceFactory.getService(HomeApi::class.java).getPaymentInfo(item.url, item.request)
    }.setListener { success: Boolean, code: Int, response: ApiResultBean<PaymentInfoBean>?, message: String? -> onPaymentInfo(success, code, response?.Data, message) }
        .attach(host)

    override fun getLayoutId(): Int = R.layout.bsstore_pay_select_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar?.title?.text = context.getString(R.string.bsstore_pay_title)
        bindClick<View>(R.id.tvPay)
        topBarHost.addDecoration(loadingView, 999)
        loadingView.setRetryClick(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                // Retry repeats the whole method request for the same order.
                loadMethods()
            }
        })
        // Taps go through select, which ignores disabled rows.
        adapter.setViewHolderFactory(PaymentHolderFactory()).setItemClickListener { position, _ -> select(adapter.getDataAt(position)) }
        recyclerView.layoutManager = SafeLinearLayoutManager(context)
        recyclerView.adapter = adapter
        loadMethods()
    }

    private fun loadMethods() {
        loadingView.showLoading()
        // The order id is read from the page parameters on every load, so a retry requests the
        // same order.
        methodLoader.setData(PaymentMethodReq(viewParams.getLong("PARAMS_ID")))
        methodLoader.start()
    }

    /** 有支付链接的方式各占一行，花呗按分期选项各占一行；默认选中第一行 */
    private fun onMethods(success: Boolean, code: Int, bean: PaymentMethodBean?) {
        if (!success || bean == null) {
            loadingView.showError(code)
            return
        }
        loadingView.hide()
        // Kept for onPaymentInfo, which matches the WeChat row by URL.
        methods = bean
        totalView.text = context.getString(R.string.bsstore_symbol_currency) + bean.TotalFee
        val items = ArrayList<PaymentMethodItemEntity>()
        // All rows share this response's PayId, Sign and TimeStamp. Instalment rows copy it with
        // their own period count and seller percent.
        val request = PaymentSelectReq(bean.PayId, bean.Sign, bean.TimeStamp)
        // A method with a null URL gets no row, so the list can be empty, with nothing
        // preselected.
        bean.WxAppPayUrl?.let { items.add(PaymentMethodItemEntity(request, it, name = context.getString(R.string.bsstore_pay_wechat))) }
        bean.AliAppPayUrl?.let { items.add(PaymentMethodItemEntity(request, it, name = context.getString(R.string.bsstore_pay_alipay))) }
        // Instalment rows need both the Huabei URL and HbInfos. Example: options for 3 and 6
        // periods give two rows with one URL and different requests.
        bean.AliAppPayHbUrl?.let { url ->
            bean.HbInfos?.forEach { option ->
                items.add(PaymentMethodItemEntity(request.copy(HbFqNum = option.HbFqNum, HbFqSellerPercent = option.HbFqSellerPercent), url,
                    name = context.getString(R.string.bsstore_pay_huabei, option.HbFqNum),
                    desc = if (option.noServiceCharge()) context.getString(R.string.bsstore_goods_free_interest_format, option.HbFqNum)
                    else context.getString(R.string.bsstore_pay_huabei_fee, option.PrinAndFee, option.HbFqNum, option.EachFee),
                    isInstallment = true, hasServiceCharge = !option.noServiceCharge()))
            }
        }
        items.firstOrNull()?.select = true
        adapter.setDataList(items)
        adapter.notifyDataSetChanged()
    }

    private fun select(item: PaymentMethodItemEntity?) {
        if (item == null || !item.enable) return
        // The identity comparison leaves only the tapped row selected, even if rows are equal by
        // value.
        adapter.getDataList().forEach { it.select = it === item }
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // isIdle ignores further taps while a payment request is running.
        if (v?.id != R.id.tvPay || !infoLoader.isIdle) return
        // With no selected row, the click returns before any loading is shown.
        infoLoader.setData(adapter.getDataList().firstOrNull { it.select } ?: return)
        showLoading2(null)
        infoLoader.start()
    }

    /** 微信以 PayReq 拉起，支付宝与花呗以订单串调起 PayTask */
    private fun onPaymentInfo(success: Boolean, code: Int, info: PaymentInfoBean?, message: String?) {
        // Loading is hidden for both outcomes, before the null check.
        hideLoading(success, code, message)
        if (!success || info == null) return
        // Only a row whose url equals WxAppPayUrl takes the WeChat path; every other row,
        // including instalments, goes to Alipay.
        if (infoLoader.data.url == methods?.WxAppPayUrl) {
            PaymentHelper.startWeChatPay(currentActivity, info)
        } else {
            PaymentHelper.startAlipayPay(currentActivity, info.PayUrl.orEmpty())
        }
    }

    /** 支付结果：提示并带着是否已支付返回 */
    override fun onEvent(event: EventBean?, data: Result<*>?) {
        val type = event?.type ?: return
        // Any type within that range counts as a payment result, but only RESULT_SUCCESS counts as
        // paid.
        if (type !in PaymentHelper.RESULT_SUCCESS..PaymentHelper.RESULT_FAIL) return
        val paid = type == PaymentHelper.RESULT_SUCCESS
        Toaster.showResource(if (paid) R.string.payment_success else R.string.payment_fail)
        val intent = Intent()
        intent.putExtra("PARAMS_SUCCESS", paid)
        // The caller's PARAMS_CALL_BACK value is sent back unchanged with the outcome.
        intent.putExtra("PARAMS_CALL_BACK", viewParams.getString("PARAMS_CALL_BACK"))
        // RESULT_OK is also sent after a failed payment; PARAMS_SUCCESS carries the outcome.
        IntentRouter.forHost(host).finishWithResult(Activity.RESULT_OK, intent)
    }
}
