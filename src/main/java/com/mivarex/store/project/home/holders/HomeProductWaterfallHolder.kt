/*
 * Shows up to four products from one home module in fixed slots and reports taps on them.
 * onBindData copies the module's items into products and records moduleName. The four click
 * listeners, attached once in init, read both fields at tap time, so a tap always reflects the
 * latest bind. Each tap passes the item's spu and sku ids to itemConfig and then sends a click
 * event ranked by slot.
 */
package com.mivarex.store.project.home.holders

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.timer.ClickHandler
import app.analytics.SensorsTracker
import app.home.module.ProductOneLineFourModule
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.data.response.HomeProductItemBean
import com.mivarex.store.main.R
import com.mivarex.store.main.databinding.HomeProductWaterfallLayoutBinding
import org.json.JSONObject

class HomeProductWaterfallHolder(parent: ViewGroup) : HomeItemBaseHolder(
    parent,
    R.layout.home_product_waterfall_layout
) {
    private val logTag = "HomeProductWaterfallHolder"
    /**
     * Null if the layout cannot be bound; every use below is a safe call, so in that case no slot
     * is filled or made clickable.
     */
    private val binding = DataBindingUtil.bind<HomeProductWaterfallLayoutBinding>(itemView)
    /**
     * Written only by onBindData and read by the slot listeners; it is cleared on each bind so
     * products from an earlier module never survive a rebind.
     */
    private val products = ArrayList<HomeProductItemBean>()
    /**
     * Set from modelId on each module bind and sent as belong_module.
     */
    private var moduleName = ""
    init {
        binding?.run {
            flItemFirst?.run {
                setOnClickListener(object :ClickHandler(){
                    override fun onSingleClick(view: View?) {
                        // getOrNull stops a tap on a slot past the current list, for example the
                        // third slot when only two products are bound, although such slots are
                        // also made invisible.
                        val item = products.getOrNull(0) ?: return
                        itemConfig?.onUpdate(ProductOneLineFourModule.holderType,item.spuId,item.skuId,"首页")
                        // The rank is 1-based, so the first slot reports module_inner_rank 1.
                        reportClick(item,1)
                    }
                })
            }
            flItemSecond?.run {
                setOnClickListener(object :ClickHandler(){
                    override fun onSingleClick(view: View?) {
                        val item = products.getOrNull(1) ?: return
                        itemConfig?.onUpdate(ProductOneLineFourModule.holderType,item.spuId,item.skuId,"首页")
                        reportClick(item,2)
                    }
                })
            }
            flItemThird?.run {
                setOnClickListener(object :ClickHandler(){
                    override fun onSingleClick(view: View?) {
                        val item = products.getOrNull(2) ?: return
                        itemConfig?.onUpdate(ProductOneLineFourModule.holderType,item.spuId,item.skuId,"首页")
                        reportClick(item,3)
                    }
                })
            }
            flItemFourth?.run {
                setOnClickListener(object :ClickHandler(){
                    override fun onSingleClick(view: View?) {
                        val item = products.getOrNull(3) ?: return
                        itemConfig?.onUpdate(ProductOneLineFourModule.holderType,item.spuId,item.skuId,"首页")
                        reportClick(item,4)
                    }
                })
            }
        }
    }

    /**
     * Builds the event properties and then tracks the event regardless: if a putOpt throws, the
     * exception is logged and the event still goes out with the fields added before the failure.
     */
    private fun reportClick(item: HomeProductItemBean, index: Int) {
        //神策上报
        val jsonObject = JSONObject()
        try {
            jsonObject.putOpt("belong_module",moduleName)
            jsonObject.putOpt("module_inner_rank",index)
            // spuId is sent in its string form, while the price goes in as the raw finalPrice
            // value.
            jsonObject.putOpt("commodity_spu_id",item.spuId.toString())
            jsonObject.putOpt("commodity_name",item.name?:"")
            jsonObject.putOpt("commodity_current_price",item.finalPrice)
        } catch (e: Exception) {
            Log.e(logTag, "error occured in onSensorEvent: ${e.message}")
        }

        SensorsTracker.track2("HomeCommodityClick", jsonObject)
    }

    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeModulesBean) {
            products.clear()
            (item.formatModelItems as? List<HomeProductItemBean>)?.let {
                products.addAll(it)
            }
            // INVISIBLE rather than GONE keeps each slot's space, so two products leave the last
            // two cells blank but still laid out.
            binding?.flItemFirst?.visibility = if (products.size > 0) View.VISIBLE else View.INVISIBLE
            binding?.flItemSecond?.visibility = if (products.size > 1) View.VISIBLE else View.INVISIBLE
            binding?.flItemThird?.visibility = if (products.size > 2) View.VISIBLE else View.INVISIBLE
            binding?.flItemFourth?.visibility = if (products.size > 3) View.VISIBLE else View.INVISIBLE
            // Only indices 0 to 3 match a branch; a fifth or later product is kept in products but
            // never shown or clickable.
            for ((index,data) in products.withIndex()) {
                // Slots with no matching product are hidden above, so a short list shows none of a
                // recycled holder's earlier content in the unused slots.
                when (index) {
                    0 -> {
                        binding?.ivTagFirst?.setImageUrl(data.superscriptUrl)
                        binding?.ivProductFirst?.setImageUrl(data.listImgUrl)
                        binding?.tvNameFirst?.text = data.name
                        binding?.tvSloganFirst?.text = data.listSlogan
                        binding?.tvPriceFirst?.text = data.makePriceRichText()
                    }
                    1 -> {
                        binding?.ivTagSecond?.setImageUrl(data.superscriptUrl)
                        binding?.ivProductSecond?.setImageUrl(data.listImgUrl)
                        binding?.tvNameSecond?.text = data.name
                        binding?.tvSloganSecond?.text = data.listSlogan
                        binding?.tvPriceSecond?.text = data.makePriceRichText()
                    }
                    2 -> {
                        binding?.ivTagThird?.setImageUrl(data.superscriptUrl)
                        binding?.ivProductThird?.setImageUrl(data.listImgUrl)
                        binding?.tvNameThird?.text = data.name
                        binding?.tvSloganThird?.text = data.listSlogan
                        binding?.tvPriceThird?.text = data.makePriceRichText()
                    }
                    3 -> {
                        binding?.ivTagFourth?.setImageUrl(data.superscriptUrl)
                        binding?.ivProductFourth?.setImageUrl(data.listImgUrl)
                        binding?.tvNameFourth?.text = data.name
                        binding?.tvSloganFourth?.text = data.listSlogan
                        binding?.tvPriceFourth?.text = data.makePriceRichText()
                    }
                }

            }
            moduleName = item.modelId.toString()
        }
        // Called for any item type; items that are not a HomeModulesBean leave products,
        // moduleName and the slots as they were.
        super.onBindData(item, position)
    }
}
