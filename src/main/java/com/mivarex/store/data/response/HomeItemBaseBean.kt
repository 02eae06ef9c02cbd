package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
open class HomeItemBaseBean {

    var Id: Int = 0
    var JumpType: String? = null    //跳转类型	String
    var JumpData: String? = null    //String     跳转数据(根据跳转类型,显示跳转内容)
    var IsNeedLogin = 3   //是否需要登录(1:是,3:否)

    /**
     * Only 1 requires login; 3, zero or any other value does not.
     */
    fun shouldLogin(): Boolean {
        return IsNeedLogin == 1
    }


}
