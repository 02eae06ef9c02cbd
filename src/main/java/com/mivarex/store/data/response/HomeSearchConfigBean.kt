package com.mivarex.store.data.response

import androidx.annotation.Keep

@Keep
class HomeSearchConfigBean {
    /**
     * Defaults apply only when the response omits a field.
     */
    var Type: String? = "default"
    var ShowSearchModel: Int = 1//是否显示搜索模块 1-有搜索 其他-无搜索 默认有
    var SearchWords: List<SearchHotWordBean>? = null
    var LogoUrl: String? = ""
    var CustomerServiceUrl/*首页-客服接口*/: String? = ""
    var ShowCustomerService = 1/*客服展示配置，1-展示，其他-不展示*/

    /**
     * Any value other than 1, including 0, hides the search module.
     */
    fun hideSearch(): Boolean {
        return ShowSearchModel != 1
    }

    fun hideService(): Boolean {
        return ShowCustomerService != 1
    }
}
