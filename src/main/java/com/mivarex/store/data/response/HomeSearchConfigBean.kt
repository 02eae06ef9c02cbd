/*
 * Holds the home search-bar settings parsed by Gson. The two hide methods turn its integer flags
 * into booleans.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HomeSearchConfigBean {
    @SerializedName("Type") var type: String? = "default"
    @SerializedName("ShowSearchModel") var showSearchModel: Int = 1//是否显示搜索模块 1-有搜索 其他-无搜索 默认有
    @SerializedName("SearchWords") var searchWords: List<SearchHotWordBean>? = null
    @SerializedName("LogoUrl") var logoUrl: String? = ""
    @SerializedName("CustomerServiceUrl") var customerServiceUrl/*首页-客服接口*/: String? = ""
    @SerializedName("ShowCustomerService") var showCustomerService = 1/*客服展示配置，1-展示，其他-不展示*/

    /**
     * Any value other than 1 hides search. When the key is absent, the default 1 keeps it shown.
     */
    fun hideSearch(): Boolean {
        return showSearchModel != 1
    }

    /**
     * The same rule applies to the service entry: only 1 shows it.
     */
    fun hideService(): Boolean {
        return showCustomerService != 1
    }
}
