/*
 * Models one coupon and turns its raw amounts and times into display text, caching each formatted
 * string. priceYuan and getThresholdYuan divide their amounts by 100 and format them, and
 * discountDesc feeds both into a string resource. timeScope shows a date range once the coupon is
 * received or has timestamps, and otherwise shows a count of valid days. markReceived fills the
 * user id and times after a coupon is received, then clears the time cache so timeScope rebuilds.
 * jumpToUse picks a destination from couponGoodsScope and the first id in couponGoodsScopeRule.
 */
package com.mivarex.store.data.response

import android.content.Context
import androidx.annotation.Keep
import app.analytics.JumpHelper
import app.context.ModuleHub
import app.toast.Toaster
import com.mivarex.store.goods.R
import com.mivarex.store.util.GoodsRouteUtil
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.google.gson.annotations.SerializedName

@Keep
open class CouponItemBean {
    @SerializedName("CouponId") var couponId: Long = 0
    @SerializedName("CouponName") var couponName: String? = null
    @SerializedName("CouponDesc") var couponDesc: String? = null
    var ValidDayNum: Int = 0
    @SerializedName("CouponThresholdAmount") var couponThresholdAmount: BigDecimal? = null
    @SerializedName("CouponReducceAmount") var couponReducceAmount: BigDecimal? = null

    //方便展示的字段(-.xx)，避免多次计算&格式化
    private var priceCache: String? = null
    /**
     * Filled on the first getThresholdYuan call and never cleared, like priceCache.
     */
    private var thresholdCache: String? = null

    var CouponUseType = 1
    @SerializedName("CouponGoodsScope") var couponGoodsScope = 1
    @SerializedName("CouponGoodsScopeRule") var couponGoodsScopeRule: CouponGoodsScopeBean? = null

    //用户可能是未领取，也可能是已领取，这种情况时，coupon_id、start_time、end_time为空
    @SerializedName("CouponUserId") var couponUserId: Long = 0
    /**
     * Only markReceived clears this. The date-range branch of timeScope reuses it, while the
     * valid-days branch rewrites it on every call.
     */
    private var timeScopeCache: String? = null

    /**
     * 优惠券使用规则提示
     */
    val discountDesc: String get() {
        return ModuleHub.getContext().getString(
            R.string.bsstore_coupon_discount_format,
            getThresholdYuan(),
            priceYuan
        )
    }

    /**
     * 减免金额（元）
     */
    val priceYuan: String? get() {
        // Cached once; changing couponReducceAmount afterwards does not refresh the text.
        if (priceCache == null) {
            // Example: 1250 / 100 gives 12.5, and the result is "12.5". 1000 / 100 gives 10, which
            // stripTrailingZeros turns into 1E+1, so toPlainString is needed to print "10". A null
            // amount stays null and then becomes "--".
            priceCache = try {
                couponReducceAmount
                    ?.divide(BigDecimal.valueOf(100L))
                    ?.stripTrailingZeros()
                    ?.toPlainString()
            } catch (e: Exception) {
                null
            }
            if (priceCache == null) {
                priceCache = "--"
            }
        }
        return priceCache
    }
    /**
     * 使用门槛金额（元）
     */
    fun getThresholdYuan(): String? {
        // Same division and formatting as priceYuan, but with its own cache. A null threshold
        // yields "--".
        if (thresholdCache == null) {
            thresholdCache = try {
                couponThresholdAmount
                    ?.divide(BigDecimal.valueOf(100L))
                    ?.stripTrailingZeros()
                    ?.toPlainString()
            } catch (e: Exception) {
                null
            }
            if (thresholdCache == null) {
                thresholdCache = "--"
            }
        }
        return thresholdCache
    }
    /**
     * 有效时间范围
     */
    val timeScope: String? get() {
        // The date-range branch runs when the coupon is received or either timestamp is non-zero.
        // A coupon with neither shows ValidDayNum instead.
        if (hasReceived()||ValidStartTimeUnix !=0L||ValidEndTimeUnix !=0L){
            if (timeScopeCache == null){
                try {
                    // Date reads the value as epoch milliseconds. Start and end are each formatted
                    // as yyyy.MM.dd and joined by a hyphen.
                    timeScopeCache = dateParser.format(Date(ValidStartTimeUnix))
                }catch (e:Exception){}
                timeScopeCache+="-"
                try {
                    timeScopeCache+= dateParser.format(Date(ValidEndTimeUnix))
                }catch (e:Exception){}
            }
        }else{
            //未领取的，按有效天显示
            timeScopeCache = ModuleHub.getContext().getString(
                R.string.bsstore_coupon_valid_day_format,
                ValidDayNum
            )
        }
        return timeScopeCache
    }
    /**
     * Initialised during construction, so it exists before any timeScope call even though it is
     * declared later.
     */
    private val dateParser = SimpleDateFormat("yyyy.MM.dd")
    /**
     * 是否已领取
     */
    fun hasReceived(): Boolean = couponUserId > 0
    var selected: Boolean = false

    /**
     * Compared with Calendar millis in jumpToUse, so these are epoch milliseconds. 0 means unset.
     */
    var ValidStartTimeUnix: Long = 0
    var ValidEndTimeUnix: Long = 0
    var Used = false

    /**
     * 跳转到优惠券使用页
     */
    fun jumpToUse(context: Context, location: String) {
        //判断优惠券是否过期
        if (ValidEndTimeUnix > 0 && Calendar.getInstance().timeInMillis > ValidEndTimeUnix) {
            // Reached only when an end time is set and the current millis exceed it. An end of 0
            // never counts as expired.
            Toaster.showResource(R.string.bsstore_coupon_has_expired)
            return
        }
        // Scope 1 opens the classify page. Scopes 2–4 use the first id in the matching list. A
        // null list, an empty list, an id of 0 or any other scope value leads to no navigation.
        when (couponGoodsScope) {
            // 分类
            1 -> {
                JumpHelper.jumpToPageByName("classify")
            }
            // 分组
            2 -> {
                val groupId = couponGoodsScopeRule?.GroupIds?.getOrNull(0) ?: 0L
                if (groupId > 0) {
                    GoodsRouteUtil.jumpToGoodsGroup(context, groupId,null)
                }
            }
            // 商品(SPU)
            3 -> {
                val spuId = couponGoodsScopeRule?.SpuIds?.getOrNull(0) ?: 0L
                if (spuId > 0) {
                    GoodsRouteUtil.jumpToGoodsDetail(context, spuId, 0, location)
                }
            }
            // 单品(SKU)
            4 -> {
                val skuId = couponGoodsScopeRule?.SkuIds?.getOrNull(0) ?: 0L
                if (skuId > 0) {
                    GoodsRouteUtil.jumpToGoodsDetail(context, 0, skuId, location)
                }
            }
        }
    }
    /**
     * Copies the id and times from the new coupon and fills any gaps locally. A null or
     * non-positive id becomes 1, so hasReceived returns true. A missing start becomes now, and a
     * missing end becomes start plus ValidDayNum days. Example: ValidDayNum 7 adds 7 × 86,400,000
     * = 604,800,000 ms.
     */
    fun markReceived(newCoupon:CouponItemBean?){
        this.couponUserId = newCoupon?.couponId?:1L
        if (couponUserId <=0){
            couponUserId = 1L
        }
        this.ValidStartTimeUnix = newCoupon?.ValidStartTimeUnix?:0
        if (ValidStartTimeUnix <=0){
            ValidStartTimeUnix = Calendar.getInstance().timeInMillis
        }
        this.ValidEndTimeUnix = newCoupon?.ValidEndTimeUnix?:0
        if (ValidEndTimeUnix <=0){
            ValidEndTimeUnix = ValidStartTimeUnix + (ValidDayNum.toLong() * 24 * 60 * 60 * 1000)
        }
        // Clearing the cache forces timeScope to rebuild the range from the new times.
        this.timeScopeCache = null
    }
}
