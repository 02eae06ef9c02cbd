/*
 * Routes goods-related navigation by first asking an IGoodsRoute service obtained from ModuleHub.
 * It falls back to local screens only when that lookup gives null or the service returns false.
 * Each fallback puts its arguments into an Intent under PARAMS_ keys, opens a layout through
 * IntentRouter and reports true. As a result, every method except jumpToPay always returns true.
 */
package com.mivarex.store.util

import android.content.Context
import android.content.Intent
import app.analytics.JumpHelper
import app.context.ModuleHub
import app.router.IntentRouter
import com.mivarex.store.data.request.PurchaseCalculationReq
import com.mivarex.store.project.confirm.OrderConfirmLayout
import com.mivarex.store.project.coupon.MyCouponLayout
import com.mivarex.store.project.goods.detail.GoodsDetailLayout
import com.mivarex.store.project.group.GoodsGroupLayout
import store.comment.page.CommentPageView

object GoodsRouteUtil: IGoodsRoute{
    override fun jumpToGoodsDetail(context: Context, spuId: Long, skuId: Long, location: String): Boolean{
        // takeIf { it } turns a false answer from the service into null, so ?: runs the fallback
        // both when getService gives null and when the service declines. For example, a service
        // returning false still leads to GoodsDetailLayout opening here.
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToGoodsDetail(context,spuId,skuId,location)?.takeIf { it }
                ?: run {
                    val intent = Intent()
                    intent.putExtra("PARAMS_PARENT_ID",spuId)
                    intent.putExtra("PARAMS_CHILD_ID",skuId)
                    intent.putExtra("PARAMS_POSITION",location)
                    IntentRouter.forContext(context).navigate(GoodsDetailLayout::class.java,intent)
                    true
                }
    }

    override fun jumpToBuy(context: Context, goodsInfo: PurchaseCalculationReq): Boolean{
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToBuy(context,goodsInfo)?.takeIf { it }
                ?: run {
                    val intent = Intent()
                    // putExtra accepts goodsInfo only because PurchaseCalculationReq fits a
                    // Serializable or Parcelable overload, so changing that type's supertypes
                    // breaks this call.
                    intent.putExtra("PARAMS_SELECT",goodsInfo)
                    IntentRouter.forContext(context).navigate(OrderConfirmLayout::class.java,intent)
                    true
                }
    }

    override fun jumpToGoodsComment(context: Context, skuCode: String?, spuId: Long, specDesc: String?): Boolean{
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToGoodsComment(context,skuCode,spuId,specDesc)?.takeIf { it }
                ?: run {
                    val intent = Intent()
                    // skuCode and specDesc may be null, and they are stored as null extras without
                    // any check.
                    intent.putExtra("PARAMS_CODE",skuCode)
                    intent.putExtra("PARAMS_ID",spuId)
                    intent.putExtra("PARAMS_TYPE",specDesc)
                    IntentRouter.forContext(context).navigate(CommentPageView::class.java,intent)
                    true
                }
    }

    override fun jumpToMyCoupon(context: Context, type: Int): Boolean{
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToMyCoupon(context,type)?.takeIf { it }
                ?: run {
                    // This fallback uses push with no Intent, so the type argument reaches only a
                    // service implementation.
                    IntentRouter.forContext(context).push(MyCouponLayout::class.java)
                    true
                }
    }

    override fun jumpToGoodsGroup(context: Context, id: Long, title: String?): Boolean{
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToGoodsGroup(context, id, title)?.takeIf { it }
                ?: run {
                    val intent = Intent()
                    intent.putExtra("PARAMS_ID",id)
                    intent.putExtra("PARAMS_NAME",title)
                    IntentRouter.forContext(context).navigate(GoodsGroupLayout::class.java,intent)
                    true
                }
    }

    override fun jumpToShoppingCart(context: Context): Boolean{
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToShoppingCart(context)?.takeIf { it }
                ?: run {
                    // This fallback switches pages through JumpHelper instead of IntentRouter and
                    // does not use context.
                    JumpHelper.jumpToPage(2)
                    true
                }
    }

    override fun jumpToPay(context: Context, orderId: Long): Boolean{
        // There is no local payment screen: with no service, or with a service returning false,
        // the result is false, so callers must handle a jump that did not happen.
        return ModuleHub.getService(IGoodsRoute::class.java)?.jumpToPay(context,orderId)?: false
    }

}
