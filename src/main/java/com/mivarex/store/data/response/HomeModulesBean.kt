package com.mivarex.store.data.response

import androidx.annotation.Keep
import app.callback.ItemIdProvider
import com.google.gson.JsonElement

@Keep
class HomeModulesBean : ItemIdProvider {

    var Id: Long = 0
    var HomeId: Long = 0
    var ModelType: String? = null   //	1模块:Book 2模块:Icon  模块类型(book icon public 下同,)
    var Seq: Int = 0  //排序
    var ModelId: Long = 0   //模块Id
    /**
     * Holds the raw JSON; formatModelData and formatModelItems keep the parsed form.
     */
    var ModelData: JsonElement? = null     //Json Object  非组合模块有该项,具体内容见具体模块
    var ModelDataItems: List<JsonElement>? = null  //Json Array  组合模块有该项,具体内容见具体模块

    var formatModelData: Any? = null
    var formatModelItems: List<Any>? = null
    var itemType = 0

    /**
     * A zero or negative Id falls back to the position, e.g. Id 0 at position 5 gives 5.
     */
    override fun getItemId(position: Int): Long {
        return if (Id > 0) Id else position.toLong()
    }

    /**
     * Same type for every position; it is set in itemType, not taken from ModelType.
     */
    override fun getItemType(position: Int): Int {
        return itemType
    }
}
