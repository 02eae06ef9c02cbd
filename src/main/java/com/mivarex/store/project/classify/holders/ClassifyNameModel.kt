/*
 * Copies a GoodsClassifyBean's name and select flag into LiveData and returns true. Any other
 * input falls through to the base handleData.
 */
package com.mivarex.store.project.classify.holders

import androidx.lifecycle.MutableLiveData
import app.binding.event.BindingEvent
import com.mivarex.store.data.response.GoodsClassifyBean
import com.drametro.binding.model.BaseViewModel

class ClassifyNameModel:BaseViewModel<BindingEvent>() {
    val selected = MutableLiveData<Boolean>()
    val name = MutableLiveData<String>()
    override fun handleData(bean: Any?): Boolean {
        if (bean is GoodsClassifyBean) {
            name.value = bean.name
            selected.value = bean.select
            return true
        }
        return super.handleData(bean)
    }
}
