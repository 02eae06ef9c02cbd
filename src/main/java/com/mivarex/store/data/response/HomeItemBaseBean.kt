/*
 * Base for tappable home entries: an id, a jump type with its data, and a login flag read through
 * shouldLogin.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class HomeItemBaseBean {

    @SerializedName("Id") var id: Int = 0
    @SerializedName("JumpType") var jumpType: String? = null    //跳转类型	String
    @SerializedName("JumpData") var jumpData: String? = null    //String     跳转数据(根据跳转类型,显示跳转内容)
    @SerializedName("IsNeedLogin") var isNeedLogin = 3   //是否需要登录(1:是,3:否)

    /**
     * Only 1 requires login; the default 3 and any other value do not.
     */
    fun shouldLogin(): Boolean {
        return isNeedLogin == 1
    }


}
