/*
 * One home page module as received: its ids, type and order, with its data kept as unparsed
 * JsonElement values. formatModelData, formatModelItems and itemType have no @SerializedName and
 * hold state set outside the parser; itemType is what getItemType reports through ItemIdProvider.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.callback.ItemIdProvider
import com.google.gson.JsonElement

@Keep
class HomeModulesBean : ItemIdProvider {

    @SerializedName("Id") var id: Long = 0
    @SerializedName("HomeId") var homeId: Long = 0
    @SerializedName("ModelType") var modelType: String? = null   //	1模块:Book 2模块:Icon  模块类型(book icon public 下同,)
    @SerializedName("Seq") var seq: Int = 0  //排序
    @SerializedName("ModelId") var modelId: Long = 0   //模块Id
    @SerializedName("ModelData") var modelData: JsonElement? = null     //Json Object  非组合模块有该项,具体内容见具体模块
    @SerializedName("ModelDataItems") var modelDataItems: List<JsonElement>? = null  //Json Array  组合模块有该项,具体内容见具体模块

    var formatModelData: Any? = null
    var formatModelItems: List<Any>? = null
    var itemType = 0

    /**
     * Uses the server id when it is positive, otherwise the position, so a module with id 0 at
     * position 3 reports 3.
     */
    override fun getItemId(position: Int): Long {
        return if (id > 0) id else position.toLong()
    }

    /**
     * Ignores position and returns the stored itemType, 0 unless set.
     */
    override fun getItemType(position: Int): Int {
        return itemType
    }
}
