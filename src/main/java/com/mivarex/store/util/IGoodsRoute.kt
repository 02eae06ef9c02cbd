/*
 * Navigation contract for the goods detail, purchase, comment, coupon, group, cart and payment
 * screens. Each method returns whether it handled the jump. GoodsRouteUtil both implements this
 * interface and looks up another implementation through ModuleHub.
 */
package com.mivarex.store.util

import android.content.Context
import com.mivarex.store.data.request.PurchaseCalculationReq

interface IGoodsRoute{
    fun jumpToGoodsDetail(context: Context, spuId: Long, skuId: Long, location: String): Boolean
    fun jumpToBuy(context: Context, goodsInfo: PurchaseCalculationReq): Boolean
    fun jumpToGoodsComment(context: Context, skuCode: String?, spuId: Long, specDesc: String?): Boolean
    fun jumpToMyCoupon(context: Context, type: Int): Boolean
    fun jumpToGoodsGroup(context: Context, id: Long, title: String?): Boolean
    fun jumpToShoppingCart(context: Context): Boolean
    fun jumpToPay(context: Context, orderId: Long):Boolean
}
