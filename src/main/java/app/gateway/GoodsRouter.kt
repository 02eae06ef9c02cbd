/*
 * Handles goods-related navigation, but only payment is wired up. jumpToPay opens
 * PaymentSelectPage with the order id and returns true; every other route does nothing and returns
 * false.
 */
package app.gateway

import android.content.Context
import android.content.Intent
import app.pay.entity.PaymentSelectPage
import app.router.IntentRouter
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.util.IGoodsRoute

object GoodsRouter : IGoodsRoute {
    override fun jumpToGoodsDetail(context: Context, spuId: Long, skuId: Long, location: String): Boolean {
        return false
    }

    override fun jumpToGoodsGroup(context: Context, id: Long, title: String?): Boolean {
        return false
    }

    override fun jumpToGoodsComment(context: Context, skuCode: String?, spuId: Long, specDesc: String?): Boolean {
        return false
    }

    override fun jumpToPay(context: Context, orderId: Long): Boolean {
        val paramsBundle = Intent()
        // PARAMS_ID is the same key WebBridgeHandler uses when it opens PaymentSelectPage.
        paramsBundle.putExtra("PARAMS_ID", orderId)
        // Started without waiting for a result, unlike the web bridge's pay action.
        IntentRouter.forContext(context).start(PaymentSelectPage::class.java, paramsBundle)
        return true
    }

    override fun jumpToBuy(context: Context, goodsInfo: PurchaseCalculationReq): Boolean {
        return false
    }

    override fun jumpToShoppingCart(context: Context): Boolean {
        return false
    }

    override fun jumpToMyCoupon(context: Context, type: Int): Boolean {
        return false
    }
}
