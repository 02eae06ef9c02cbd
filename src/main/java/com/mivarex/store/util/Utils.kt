/*
 * Shared storefront helpers: default SKU quantity bounds, a joiner that flattens a JSON spec
 * object into one display line, and a price builder that sizes the symbol, integer and fraction
 * parts separately.
 */
package com.mivarex.store.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import org.json.JSONObject

const val SKU_MAX_ADD_COUNT_DEFAULT = 100
const val SKU_MIN_ADD_COUNT_DEFAULT = 1

/**
 * Joins the non-empty string values in the order keys() yields them, so
 * {"c":"red","s":"","m":"XL"} gives "red，XL". Null, empty or unparsable input gives "".
 */
fun buildProductConfigString(specifications:String?,connectionSymbol:String = "，"):String {
    if (specifications == null || specifications.isEmpty()) {
        return ""
    }
    val result = StringBuilder()
    var index = 0
    try {
        // A parse failure throws here, before anything is appended, and is caught below.
        val json = JSONObject(specifications)
        val keys = json.keys()
        while (keys.hasNext()){
            val value = json.optString(keys.next())
            if(value.isNotEmpty()){
                if(index > 0){
                    result.append(connectionSymbol)
                }
                result.append(value)
                index ++
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return result.toString()
}

/**
 * 价格驼峰字符串，如：¥28.00,货币符号，int元，小数点和小数，size应该依次增大
 */
fun makeHumpPrice(symbol:String?,price:String?,size1:Int,size2:Int,size3:Int):CharSequence?{
    if(price.isNullOrEmpty()) return null
    val builder = SpannableStringBuilder()
    if(symbol != null && symbol.isNotEmpty()) builder.append(symbol, AbsoluteSizeSpan(size1,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // "28" and "28." both end with ".00", and "28.5" becomes "28" plus ".50".
    val priceArray = price.split(".")
    builder.append(priceArray[0], AbsoluteSizeSpan(size2,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if(priceArray.size > 1){
        val priceFraction = when(priceArray[1].length){
            0 -> ".00"
            1 -> ".${priceArray[1]}0"
            2 -> ".${priceArray[1]}"
            else -> ".${priceArray[1].subSequence(0,2)}"
        }
        builder.append(priceFraction, AbsoluteSizeSpan(size3,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }else{
        builder.append(".00", AbsoluteSizeSpan(size3,true),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}
