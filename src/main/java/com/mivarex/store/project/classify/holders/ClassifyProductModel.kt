/*
 * Turns a GoodsClassifyProductBean into LiveData for a product cell: name, images, price text and
 * stock. Other inputs go to the base handleData.
 */
package com.mivarex.store.project.classify.holders

import androidx.lifecycle.MutableLiveData
import app.binding.event.BindingEvent
import app.context.ModuleHub
import com.mivarex.store.data.response.GoodsClassifyProductBean
import com.mivarex.store.main.R
import com.drametro.binding.model.BaseViewModel

class ClassifyProductModel:BaseViewModel<BindingEvent>() {
    val name = MutableLiveData<String>()
    val imageUrl = MutableLiveData<String>()
    val priceText = MutableLiveData<String>()
    val superscriptUrl = MutableLiveData<String>()
    val stock = MutableLiveData<Int>()
    override fun handleData(bean: Any?): Boolean {
        if (bean is GoodsClassifyProductBean) {
            name.value = bean.name
            imageUrl.value = bean.listImgUrl
            // The activity price wins only when it is non-null and non-empty. For example, "" or
            // null falls back to minShopPriceYuan.
            val price = if ((bean.activityPriceYuan?.length ?: 0) > 0) { bean.activityPriceYuan } else { bean.minShopPriceYuan }
            // Both formats receive the same single price string; isSingle only chooses which
            // format string is used.
            priceText.value = if(bean.isSingle){ModuleHub.getAppContext().getString(R.string.price_format, price)} else {ModuleHub.getAppContext().getString(R.string.price_range_format, price)}
            superscriptUrl.value = bean.superscriptUrl
            stock.value = bean.stock
            return true
        }
        return super.handleData(bean)
    }
}
