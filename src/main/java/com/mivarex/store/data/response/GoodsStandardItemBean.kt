package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * One specification group; Value may be null, so callers must handle a missing list.
 */
@Keep
class GoodsStandardItemBean(
    var Name: String? = null,   //规格名(String)
    var Index: String? = null,   //规则下标(String)
    var Value: List<NameIdBean>? = null  //具体规格信息
) {
}
