// Part of the shop backend stand-in (see StoreBackend.kt).
package com.mivarex.store.backend

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder
import java.util.UUID

/**
 * Billing stand-in (HomeApi pay endpoints). For an order the signed-in user holds (the rows the order
 * submit keeps in state.orders) it answers the payment methods, WeChat, Alipay and Huabei instalments,
 * and the parameters each SDK is called with. It takes no money and never marks an order paid; an
 * order it doesn't hold is refused.
 */
object PayRoutes : Routes {
    /** Huabei periods -> total fee rate; the seller bears the fee of 3 periods ("100" percent). */
    private val periods = linkedMapOf(3 to "0.023", 6 to "0.045", 12 to "0.075")

    override fun register(backend: StoreBackend) = with(backend) {
        post("pay-api/v1/order/payUrl") { call ->
            order(call, call.json()["OrderId"]?.asLong) { order, total ->
                val id = order["OrderId"].asLong
                val time = (System.currentTimeMillis() / 1000).toString()
                ok(mapOf("PayId" to id, "TotalFee" to total.toPlainString(), "Sign" to sign(id, time), "TimeStamp" to time,
                    "WxAppPayUrl" to "pay-api/v1/pay/wechat", "AliAppPayUrl" to "pay-api/v1/pay/alipay",
                    "AliAppPayHbUrl" to "pay-api/v1/pay/huabei", "HbInfos" to periods.map { (n, rate) -> instalment(total, n, rate) }))
            }
        }
        post("pay-api/v1/pay/{channel}") { call ->
            val req = call.json()
            order(call, req["PayId"]?.asLong) { order, total ->
                val time = req["TimeStamp"]?.asString.orEmpty()
                if (req["Sign"]?.asString != sign(order["OrderId"].asLong, time)) return@order fail(400, "支付签名错误")
                val code = order["OrderCode"].asString
                if (call.pathParams["channel"] == "wechat") {
                    val prepayId = "wx" + UUID.randomUUID().toString().replace("-", "")
                    val nonce = UUID.randomUUID().toString().take(8)
                    // Fixed ids and a hash PaySign, where WeChat Pay needs the merchant's ids and
                    // a key-made signature.
                    ok(mapOf("AppId" to "wxstandin", "PartnerId" to "standin", "PrepayId" to prepayId, "PkgName" to "Sign=WXPay",
                        "NonceStr" to nonce, "TimeStamp" to time, "PaySign" to sign(prepayId.hashCode().toLong(), nonce)))
                } else {
                    val fq = req["HbFqNum"]?.takeIf { !it.isJsonNull }?.let { ",\"hb_fq_num\":\"${it.asString}\"" }.orEmpty()
                    val content = "{\"out_trade_no\":\"$code\",\"total_amount\":\"${total.toPlainString()}\"$fq}"
                    // Alipay signs with a key and names sign_type; this sign is a string hash.
                    ok(mapOf("PayUrl" to "app_id=standin&method=alipay.trade.app.pay&timestamp=$time&biz_content=" +
                        URLEncoder.encode(content, "UTF-8") + "&sign=" + sign(code.hashCode().toLong(), time)))
                }
            }
        }
    }

    /** The user's order and its amount to pay, or the refusal of an order the user doesn't hold. */
    private fun StoreBackend.order(call: BackendCall, id: Long?, answer: (JsonObject, BigDecimal) -> Answer): Answer {
        val order = user(call)?.let { state.orders[it] }?.find { it["OrderId"].asLong == id }
            ?: return fail(StoreBackend.NOT_FOUND, "订单不存在")
        return answer(order, order["PayAmount"].asBigDecimal.setScale(2, RoundingMode.HALF_UP))
    }

    private fun instalment(total: BigDecimal, n: Int, rate: String): Map<String, String> {
        val free = n == 3
        val each = if (free) BigDecimal.ZERO else (total * BigDecimal(rate)).divide(BigDecimal(n), 2, RoundingMode.HALF_UP)
        return mapOf("HbFqNum" to "$n", "HbFqSellerPercent" to if (free) "100" else "0", "FeeRate" to rate,
            "EachFee" to each.toPlainString(), "PrinAndFee" to (total.divide(BigDecimal(n), 2, RoundingMode.HALF_UP) + each).toPlainString())
    }

    private fun sign(id: Long, time: String) = Integer.toHexString("$id:$time".hashCode())
}
