package com.mivarex.store.data.request

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageReq
import com.google.gson.annotations.SerializedName

/**
 * Only groupId is added; paging fields come from BasePageReq.
 */
@Keep
class GoodsGroupPageReq(@SerializedName("GroupId") var groupId: Long) : BasePageReq()
