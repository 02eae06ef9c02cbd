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

import app.context.ModuleHub

import com.mivarex.store.goods.R

/**
 * Price fields stay strings as delivered; conversion happens only in finalPrice.
 */
@Keep
class HomeProductItemBean : HomeItemBaseBean() {
    var SkuId: Long = 0
    var SpuId: Long = 0
    var ProductId: Long = 0
    var Name: String? = null
    var Code: String? = null
    var ListSlogan: String? = null
    var StandardContent: String? = null
    var ListImgUrl: String? = null
    var ShopPrice/*价格*/: String? = null
    var MinShopPriceYuan/*原价*/: String? = null
    var ActivityPriceYuan/*活动价格*/: String? = null
    var SuperscriptUrl: String? = null
    var Stock: Int = 0
    var Tag: HomeProductTagBean? = null

    /**
     * 是否只有一个价格，为false时价格后显示起售标记
     */
    var IsSingle: Boolean = false

    /**
     * The getter ignores the backing field, so assigning a value never changes what is read; the
     * activity price wins when present, else the minimum shop price.
     */
    var finalPrice: Double = 0.0
        get() {
            val string = if (ActivityPriceYuan.isNullOrEmpty()) {
                MinShopPriceYuan
            } else {
                ActivityPriceYuan
            }
            return string?.toDouble() ?: 0.0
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
        val price: String?
        val originalPrice: String?
        if (ActivityPriceYuan.isNullOrEmpty()) {
            price = MinShopPriceYuan
            originalPrice = null
        } else {
            price = ActivityPriceYuan
            originalPrice = MinShopPriceYuan
        }
        builder.append(priceUnit).append(price)
        // Starts at 1 to leave the one-character currency symbol unbolded, so the symbol resource
        // must stay one character long.
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            1, builder.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        //不止一个价格，则显示起售标记
        if (!IsSingle) {
            builder.append(singlePrice)
            // Only the last appended character gets the smaller size, which assumes the
            // start-price mark is a single character.
            builder.setSpan(
                AbsoluteSizeSpan(12, true),
                builder.length - 1, builder.length,
                SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // The struck-through original price appears only when an activity price replaced it.
        if (!originalPrice.isNullOrEmpty()) {
            builder.append(" ")
            // Marks where the original price starts so its strikethrough, grey colour and size
            // skip the separating space.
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
