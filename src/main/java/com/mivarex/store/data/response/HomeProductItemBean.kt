/*
 * Holds one product entry of a home-page list as parsed by Gson, and turns its price strings into
 * display values. finalPrice and makePriceRichText pick the main price the same way:
 * activityPriceYuan when it is non-empty, otherwise minShopPriceYuan. makePriceRichText reads the
 * context from ModuleHub, so that context must be available when it is called.
 */
package com.mivarex.store.data.response

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import app.context.ModuleHub

import com.mivarex.store.goods.R

@Keep
class HomeProductItemBean : HomeItemBaseBean() {
    @SerializedName("SkuId") var skuId: Long = 0
    @SerializedName("SpuId") var spuId: Long = 0
    @SerializedName("ProductId") var productId: Long = 0
    @SerializedName("Name") var name: String? = null
    @SerializedName("Code") var code: String? = null
    @SerializedName("ListSlogan") var listSlogan: String? = null
    @SerializedName("StandardContent") var standardContent: String? = null
    @SerializedName("ListImgUrl") var listImgUrl: String? = null
    @SerializedName("ShopPrice") var shopPrice/*价格*/: String? = null
    @SerializedName("MinShopPriceYuan") var minShopPriceYuan/*原价*/: String? = null
    @SerializedName("ActivityPriceYuan") var activityPriceYuan/*活动价格*/: String? = null
    @SerializedName("SuperscriptUrl") var superscriptUrl: String? = null
    @SerializedName("Stock") var stock: Int = 0
    @SerializedName("Tag") var tag: HomeProductTagBean? = null

    /**
     * 是否只有一个价格，为false时价格后显示起售标记
     */
    @SerializedName("IsSingle") var isSingle: Boolean = false

    /**
     * Computed on every read from the price strings. The setter stores into a field that the
     * getter never reads, so assigning a value does not change what reads return. Example:
     * activityPriceYuan "" and minShopPriceYuan "79" give 79.0, and a null or unparsable string
     * gives 0.0.
     */
    var finalPrice: Double = 0.0
        get() {
            val string = if (activityPriceYuan.isNullOrEmpty()) {
                minShopPriceYuan
            } else {
                activityPriceYuan
            }
            return string?.toDoubleOrNull() ?: 0.0
        }
        set(value) {
            field = value
        }

    /**
     * 价格样式处理规则
     */
    fun makePriceRichText(): CharSequence {
        val context = ModuleHub.getContext()
        val priceUnit = context.getString(R.string.bsstore_symbol_currency)
        val singlePrice = context.getString(R.string.bsstore_goods_price_qi)
        val builder = SpannableStringBuilder()
        // An activity price becomes the main price, and minShopPriceYuan then follows it struck
        // through. Without one there is no second price. Example: activity "59.9" and min "79"
        // give symbol+59.9, then symbol+79 struck.
        val price: String?
        val originalPrice: String?
        if (activityPriceYuan.isNullOrEmpty()) {
            price = minShopPriceYuan
            originalPrice = null
        } else {
            price = activityPriceYuan
            originalPrice = minShopPriceYuan
        }
        builder.append(priceUnit).append(price)
        // Bold starts at index 1, so the first character of the symbol stays unbolded. Because the
        // span is inclusive at its end, text appended later also falls inside it.
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            1, builder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        //不止一个价格，则显示起售标记
        if (!isSingle) {
            builder.append(singlePrice)
            // Only the last character of the appended marker is set to 12dp.
            builder.setSpan(
                AbsoluteSizeSpan(12, true),
                builder.length - 1, builder.length,
                SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        if (!originalPrice.isNullOrEmpty()) {
            builder.append(" ")
            // Marks the start of the second price, after the space, so the strike, grey and 10dp
            // spans cover only that symbol and price.
            val index = builder.length
            builder.append(priceUnit).append(originalPrice)
            //删除线
            builder.setSpan(StrikethroughSpan(), index, builder.length, SPAN_INCLUSIVE_INCLUSIVE)
            //文本颜色
            builder.setSpan(
                ForegroundColorSpan(context.getColor(R.color.color_999)),
                index, builder.length, SPAN_INCLUSIVE_INCLUSIVE
            )
            //大小
            builder.setSpan(
                AbsoluteSizeSpan(10, true),
                index, builder.length, SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return builder
    }
}
